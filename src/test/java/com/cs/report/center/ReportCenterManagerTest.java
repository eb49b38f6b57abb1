package com.cs.report.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yd.master.utils.ReportTrackRefl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportCenterManagerTest {

    private ReportCenterManager started() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE).edit().putString("user", "player1").commit();
        ReportCenterManager manager = ReportCenterManager.getInstance();
        manager.start(context, "6001", "9377", "11", "V4.1.1", "9377", false, null, false);
        return manager;
    }

    @Test
    public void eventsCarryTheDeviceFieldsTheUserAndTheirExtras() throws Exception {
        ReportCenterManager manager = started();
        manager.setOaid("oaid-1");
        Map<String, Object> ext = new TreeMap<>();
        ext.put("switchover_type", "2");
        // the master layer reaches the report center by reflection
        ReportTrackRefl.getInstance().reportEvent(1001, "switchover_account", 0, "", true, ext);

        JSONObject event = manager.queue.getLast();
        assertEquals(1001, event.getInt("action_id"));
        assertEquals("switchover_account", event.getString("event_name"));
        assertEquals("6001", event.getString("app_id"));
        assertEquals("9377", event.getString("channel_id"));
        assertEquals("oaid-1", event.getString("oaid"));
        assertEquals("player1", event.getString("username"));
        assertEquals(TrackingUtil.getInstance().getInstallId(RuntimeEnvironment.getApplication()), event.getString("install_id"));
        assertTrue(event.has("android_id"));
        assertEquals("2", event.getJSONObject("ext").getString("switchover_type"));

        manager.reportEvent(new EventItem(407, "sdk_init", 1, "", "未初始化", false), null);
        event = manager.queue.getLast();
        assertEquals(1, event.getInt("action_value"));
        assertEquals("未初始化", event.getString("reason"));
        assertFalse(event.has("android_id"));
        assertFalse(event.has("ext"));

        for (int i = 0; i < ReportCenterManager.MAX_QUEUE + 5; i++) {
            manager.reportEvent(new EventItem(i, "e" + i, 0, "", "", false), null);
        }
        assertEquals(ReportCenterManager.MAX_QUEUE, manager.queue.size());
        assertEquals("e" + (ReportCenterManager.MAX_QUEUE + 4), manager.queue.getLast().getString("event_name"));
    }

    @Test
    public void uniqueIdIsTheSameInEachProcessOnOneDevice() {
        TrackingUtil.drmId = "0a1b2c";
        TrackingUtil.uniqueId = "";
        String first = TrackingUtil.getInstance().getUniqueId("android-1");
        // a new process: the same device ids, no id kept in memory
        TrackingUtil.uniqueId = "";
        assertEquals(first, TrackingUtil.getInstance().getUniqueId("android-1"));
    }

    @Test
    public void onlineTimeCountsForegroundTimeAndRestartsAfterClear() throws Exception {
        ReportCenterManager manager = started();
        Context context = RuntimeEnvironment.getApplication();
        manager.gameOnline(context);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        manager.onStop(context);
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        manager.onResume(context);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        manager.reportEvent(new EventItem(437, "enter_gamescene", 0, "", "", true), null);
        assertEquals(15, manager.queue.getLast().getLong("online_time"));

        manager.clear();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        manager.reportEvent(new EventItem(437, "enter_gamescene", 0, "", "", true), null);
        assertEquals(3, manager.queue.getLast().getLong("online_time"));
        assertTrue(manager.queue.size() > 1);
    }
}
