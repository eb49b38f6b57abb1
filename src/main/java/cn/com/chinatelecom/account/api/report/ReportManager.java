/*
 * Collects per-transaction report entries and sends them in batches. getEntry creates or returns
 * the active entry for an id, and handleResponse and recordResult add data to it. finishEntry or
 * queueEntry then close it, moving it into lastEntry or the pending list. queueEntry arms an 8000
 * ms timer whose flush gathers lastEntry and every pending entry under the class lock and passes
 * their strings to ReportSender. The static map, list and fields are read and changed under the
 * ReportManager class monitor.
 */
package cn.com.chinatelecom.account.api.report;

import android.content.Context;

import cn.com.chinatelecom.account.reporting.ReportSender;
import cn.com.chinatelecom.account.api.CtAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ReportManager 
{
	private static final String TAG=ReportManager.class.getSimpleName();
	// 1 while a delayed flush is already scheduled
	private static int timerScheduled=0; 
	/**
	 * Entries still being filled, keyed by transaction id; an id leaves this map when it is
	 * finished or queued.
	 */
	private static Map<String, ReportEntry> entries = new HashMap<String, ReportEntry>();
	/**
	 * Closed entries waiting for the next flush; flush clears the list after copying their
	 * strings.
	 */
	private static List<ReportEntry> pending = new ArrayList<ReportEntry>();
	/**
	 * The entry most recently closed by finishEntry. Only one is held, a later call replaces it,
	 * and flush sends and clears it.
	 */
	private static ReportEntry lastEntry = null;
	/**
	 * Returns the stored entry or creates and stores one, so repeated calls with the same id share
	 * one entry. If anything throws, a fresh entry is returned that is not put in the map, so data
	 * set on it is not kept for later calls.
	 */
	public static synchronized ReportEntry getEntry(String transactionId)
	{
		ReportEntry entry = null;
		try
		{
			if (entries.containsKey(transactionId))
			{
				entry = entries.get(transactionId);
			}
			
			if (entry == null)
			{
				entry = new ReportEntry(transactionId);
				entries.put(transactionId, entry);				
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			entry = new ReportEntry(transactionId);
		}
		return entry;
	}
	public static void saveToDisk(Context context, String key) {
		ReportSender.saveToDisk(context, key);
	}
	public static void handleResponse(String transactionId, JSONObject params, String data)
	{
	    synchronized (ReportManager.class)
		{
            try
			{
                // For an id no longer active, data goes to each pending entry with that id: first
                // params without its data key, then data itself. The remove changes the caller's
                // JSONObject. Ids found nowhere are ignored.
                if (!entries.containsKey(transactionId)) {
                    if (pending.size() > 0) {
                        for (ReportEntry entry : pending) {
                            if (entry.getTransactionId() != null && entry.getTransactionId().equals(transactionId) && params != null) {
                                params.remove("data");
                                entry.appendInfo(params.toString());
                                entry.appendInfo(data);
                            }
                        }
                    }
                    return;
                }
                entries.get(transactionId).appendInfo(data);
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private static void flush(Context context)
	{
		if (context == null) {
            return;
        }
		try
		{
			List<String> list= new ArrayList<String>();
			// Strings are built under the lock, but the send runs after the lock is released, so
			// other calls are not held up by it.
			synchronized (ReportManager.class)
			{
				if(lastEntry != null)
				{
					list.add(lastEntry.toString());
					lastEntry = null;
				}
				
				for (ReportEntry entry : pending)
				{
					list.add(entry.toString());
				}
				// Resetting the flag lets the next queueEntry schedule a new timer.
				timerScheduled=0;
				pending.clear();
			}
			if(list.isEmpty()) {
                return;
            }
			
			ReportSender.sendReports(context, list);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public static synchronized void finishEntry(String transactionId)
	{
		try
		{			
			// An unknown id does nothing, so a second call for the same id has no effect.
			if (entries.containsKey(transactionId))
			{
				lastEntry = entries.get(transactionId);
				lastEntry.finish();
				entries.remove(transactionId);
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

    public static void recordResult(String transactionId,JSONObject response,String request)
    {
        try
        {
            // optInt gives 0 when result is missing or not a number, so such responses take the
            // success branch; a null response throws and is only printed.
            int result = response.optInt("result");
            String msg = response.optString("msg");

            if (result == 0)
            {
                getEntry(transactionId).setResult(result).setMessage(msg);
            }
            else
            {
                // Only non-zero results also keep the request text.
                getEntry(transactionId).setResult(result).setMessage(msg).setRequest(request);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	public static void queueEntry(String transactionId)
	{
	    try
		{	  
	    	synchronized (ReportManager.class)
			{
	    		if (entries.containsKey(transactionId))
				{
	    			ReportEntry entry = entries.get(transactionId);
	    			entry.finish();
	    			pending.add(entry);
		    		entries.remove(transactionId);
				}
			
	    		// A new timer is armed only when none is set, so entries queued while it waits
	    		// join the same flush.
	    		if(timerScheduled==1||pending.isEmpty()) {
                    return;
                }
	    		timerScheduled=1;
	    		
			}
	    	
	    	// send the queued entries together after a short delay
	    	final Timer timer = new Timer();
	    	TimerTask timerTask = new TimerTask() 
			{
				@Override
				public void run() 
				{
					// The context is read when the timer fires, not when the entry was queued.
					flush(CtAuth.mContext);
					timer.cancel();
				}
			};
			// Runs once, 8000 ms later, on a new Timer thread for each batch, which ends after it.
			timer.schedule(timerTask, 8000);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
