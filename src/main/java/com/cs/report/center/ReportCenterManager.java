/*
 * Builds one JSON object per reported event. start fills a shared map of common device and app
 * fields, and setOaid adds to it. reportEvent clones that map for each event and adds the event's
 * own fields, the saved account name and the seconds counted so far. Each event then goes into a
 * bounded in-memory queue and to the log. The activity hooks pause and resume the online clock, so
 * that time only grows between onResume and onStop after gameOnline. All public methods are
 * synchronized on the one instance.
 */
package com.cs.report.center;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

/**
 * 埋点上报中心。start 时用 TrackingUtil 收集设备公共字段；每条事件带上公共字段、当前账号、
 * 本次在线时长（gameOnline 起，仅计前台时间）后排入队列并输出日志。
 * 目前没有上报地址，队列只保留最近的 MAX_QUEUE 条。
 */
public class ReportCenterManager {
    private static final String TAG = "ReportCenter";
    /**
     * The queue's bound. When the 201st event is added, the oldest one is removed, so the queue
     * never holds more than 200 events after a reportEvent returns.
     */
    static final int MAX_QUEUE = 200;
    private static volatile ReportCenterManager instance;

    final LinkedList<JSONObject> queue = new LinkedList<>();
    /**
     * Filled by start and setOaid. Every event is parsed from this object's text, so keys added to
     * one event never leak back into the common fields.
     */
    final JSONObject common = new JSONObject();
    private Context mContext;
    private boolean debug;
    // 在线计时：onlineStart 为本段前台开始时间（0表示未计时），onlineTime 为之前累计的毫秒数
    private boolean online;
    private long onlineStart;
    private long onlineTime;

    public static ReportCenterManager getInstance() {
        if (instance == null) {
            synchronized (ReportCenterManager.class) {
                if (instance == null) {
                    instance = new ReportCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param commonExt        附加到每条事件的公共字段，可为null
     * @param collectDeviceCmd 为true时再加入 TrackingUtil 通过系统命令收集的设备信息
     */
    public synchronized void start(Context context, String appId, String platform, String appType, String sdkVersion,
                                   String channelId, boolean debug, Map<String, Object> commonExt, boolean collectDeviceCmd) {
        // The application context is kept because reportEvent reads shared preferences from it
        // long after the calling activity may be gone.
        mContext = context.getApplicationContext();
        this.debug = debug;
        TrackingUtil t = TrackingUtil.getInstance();
        // Everything sits in one try block. If any TrackingUtil call or put throws, the keys after
        // it are skipped, the keys already put stay, and start still returns normally.
        try {
            common.put("app_id", appId).put("platform", platform).put("app_type", appType)
                    .put("sdk_version", sdkVersion).put("channel_id", channelId)
                    .put("package", mContext.getPackageName()).put("app_version", t.getAppVersion(mContext))
                    .put("install_id", t.getInstallId(mContext)).put("unique_id", t.getUniqueId(t.getAndroidId(mContext)))
                    .put("brand", t.getBrand()).put("model", t.getModel()).put("os_version", t.getOsVersion())
                    .put("resolution", t.getScreenResolution(mContext)).put("orientation", t.getOrientation(mContext))
                    .put("carrier", t.getCarrierName(mContext)).put("network", t.getNetworkType(mContext));
            // Extra fields are put after the standard keys, so an extra key with the same name,
            // such as "network", replaces the collected value.
            if (commonExt != null) {
                for (Map.Entry<String, Object> e : commonExt.entrySet()) common.put(e.getKey(), e.getValue());
            }
            // Command results are put last and replace both the standard keys and the extra keys
            // that share their names.
            if (collectDeviceCmd) {
                for (Map.Entry<String, String> e : t.collectCommandResults(mContext.getPackageName()).entrySet()) common.put(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            Log.e(TAG, "start: " + e);
        }
    }

    public synchronized void setOaid(String oaid) {
        try {
            common.put("oaid", oaid);
        } catch (Exception e) {
            Log.e(TAG, "setOaid: " + e);
        }
    }

    public synchronized void reportEvent(EventItem item, Map<String, Object> ext) {
        try {
            // Copying by text gives a separate object, so the event's keys can be set without
            // touching common.
            JSONObject event = new JSONObject(common.toString());
            event.put("action_id", item.actionId).put("event_name", item.eventName).put("action_value", item.actionValue)
                    .put("action_msg", item.actionMsg).put("reason", item.actionReason)
                    .put("time", System.currentTimeMillis() / 1000).put("online_time", getOnlineTime() / 1000);
            // Before start, mContext is null, so the username and android_id are both left out.
            if (mContext != null) {
                String user = mContext.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE).getString("user", "");
                if (!TextUtils.isEmpty(user)) event.put("username", user);
                String androidId = TrackingUtil.getInstance().getAndroidId(mContext);
                // The key is added only for items built with withAndroidId. A null id is stored as
                // "", so the key is always present for those items.
                if (item.withAndroidId) event.put("android_id", androidId == null ? "" : androidId);
            }
            // The extra map is nested under "ext", not merged, so it cannot overwrite the common
            // keys or the event keys.
            if (ext != null) event.put("ext", new JSONObject(ext));
            queue.add(event);
            // Each call adds exactly one event, so removing one from the head is enough to keep
            // the bound.
            if (queue.size() > MAX_QUEUE) queue.removeFirst();
            // In debug mode the whole JSON is logged. Otherwise only the id, name and value are
            // logged.
            Log.i(TAG, debug ? event.toString() : item.actionId + " " + item.eventName + " " + item.actionValue);
        } catch (Exception e) {
            Log.e(TAG, "reportEvent: " + e);
        }
    }

    /**
     * 开始统计本次游戏在线时长
     */
    public synchronized void gameOnline(Context context) {
        // Calling this again starts counting from zero, even if a count was already running.
        online = true;
        onlineTime = 0;
        onlineStart = SystemClock.elapsedRealtime();
    }

    public synchronized void onResume(Context context) {
        // The clock restarts only if gameOnline was called and the clock is paused. A second
        // onResume in a row keeps the first start time.
        if (online && onlineStart == 0) onlineStart = SystemClock.elapsedRealtime();
    }

    public synchronized void onStop(Context context) {
        // The running segment is folded into the total before onlineStart is zeroed. getOnlineTime
        // reads onlineStart, so reversing these two steps would lose the segment.
        onlineTime = getOnlineTime();
        onlineStart = 0;
    }

    public synchronized void onDestroy(Context context) {
        onStop(context);
        // After this, onResume no longer restarts the clock until gameOnline is called again.
        online = false;
        Log.i(TAG, "online_time " + onlineTime / 1000 + "s, queued " + queue.size());
    }

    /**
     * 登出或切换账号后，在线时长从0重新计算（已排队的事件保留）
     */
    public synchronized void clear() {
        onlineTime = 0;
        // A running segment restarts from now. A paused clock stays at 0 so that onResume restarts
        // it.
        if (onlineStart != 0) onlineStart = SystemClock.elapsedRealtime();
    }

    private long getOnlineTime() {
        // Worked example: onlineTime 30 000, onlineStart 1 000 and now 6 000 give 35 000 ms. When
        // paused, only the stored total is returned.
        return onlineStart == 0 ? onlineTime : onlineTime + SystemClock.elapsedRealtime() - onlineStart;
    }
}
