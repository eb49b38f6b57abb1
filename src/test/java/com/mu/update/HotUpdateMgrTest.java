/*
 * Both tests go through init, which starts StubServer, clears the static ConfigInfo.VersionURL and
 * has HotUpdateMgr begin at the MISSING address, then waits until the activity has started another
 * one. Clearing VersionURL first keeps a value left by an earlier test from deciding the
 * assertions. The second test passes useBackup false, so BACKUP is never tried.
 */
package com.mu.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Version.json comes from the primary address, else from the backup one; with neither the game
 * still starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateMgrTest {
    private static final String MISSING = "http://config-primary.example/gameConfigs/android/ad_tw_second/Missing.json";
    private static final String BACKUP = "http://config-backup.example/gameConfigs/android/ad_tw_second/Version.json";

    private static void init(Activity activity, boolean useBackup) throws InterruptedException {
        StubServer.start();
        ConfigInfo.VersionURL = "";
        HotUpdateMgr.getInstance().Init(activity, Activity.class, MISSING, useBackup, BACKUP);
        // Each of at most 300 rounds runs 100 ms of main-looper time and then sleeps 100 ms of
        // real time, since idleFor only moves the looper's clock; the wait gives up after about 30
        // s.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity also removes the intent it returns, so each start is seen
            // once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the game was not started");
    }

    @Test
    public void aFailingPrimaryFallsBackToTheBackup() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity, true);
        assertEquals(BACKUP, ConfigInfo.VersionURL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnyVersionJsonTheGameStartsOnWhatItHolds() throws Exception {
        // Set before init, so the assertion below shows that Init left the held version alone when
        // nothing was read.
        HotUpdateMgr.getInstance().mVersionManager.netApkVersion.newVersion = "1.0";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity, false);
        assertEquals("", ConfigInfo.VersionURL);
        assertEquals("1.0", HotUpdateMgr.getInstance().mVersionManager.netApkVersion.newVersion);
        assertEquals("1.1.665", ConfigInfo.CurAPKVersion);
    }
}
