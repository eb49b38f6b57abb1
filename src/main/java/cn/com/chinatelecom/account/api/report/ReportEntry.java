/*
 * Builds one JSON report for a single transaction. The constructor stamps transactionId and
 * startTime, the chained setters add fields, appendInfo collects strings in order, finish stamps
 * endTime, and toString attaches the info array and serializes the whole report.
 */
package cn.com.chinatelecom.account.api.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What happened to one transaction: its result, message, failed request and the responses it got.
 * toString gives the one serialized report (a JSON object) that ReportManager batches.
 */
public class ReportEntry 
{
	private final String transactionId;
	private final JSONObject report = new JSONObject();
	private final JSONArray info = new JSONArray();

	public ReportEntry(String transactionId)
	{
		this.transactionId = transactionId;
		put("transactionId", transactionId);
		put("startTime", System.currentTimeMillis());
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public ReportEntry appendInfo(String text)
	{
		info.put(text);
		return this;
	}

	public ReportEntry setResult(int result)
	{
		return put("result", result);
	}

	public ReportEntry setMessage(String message)
	{
		return put("message", message);
	}

	public ReportEntry setRequest(String request)
	{
		return put("request", request);
	}

	public void finish()
	{
		put("endTime", System.currentTimeMillis());
	}

	/**
	 * Swallows JSONException so callers can keep chaining. With org.json a null value removes the
	 * key rather than storing it, so setMessage(null) drops "message".
	 */
	private ReportEntry put(String key, Object value)
	{
		try
		{
			report.put(key, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String toString()
	{
		// Each call puts the same array under "info" again, replacing the earlier entry, so
		// repeated calls never duplicate it.
		return put("info", info).report.toString();
	}
}
