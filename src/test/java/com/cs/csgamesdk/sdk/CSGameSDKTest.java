/*
 * Tests how CSGameSDK.login reacts to the update state held in YdUpdateUtil's static fields and in
 * preferences, and which game id init sends to the update check. activityOfGame6001 sets the SDK's
 * static context and GameParams directly instead of calling init. tearDown settles pending screen
 * work and resets the static new-version numbers, so later tests see no pending update.
 */
package com.cs.csgamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.ui.ScreenDriver;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.YdUpdateUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CSGameSDKTest {

    /**
     * Gets the SDK ready without init: a real Robolectric activity becomes the static context, and
     * game id 6001 goes into the params.
     */
    private static Activity activityOfGame6001() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSGameSDK.mContext = activity;
        GameParams params = new GameParams();
        params.setGameId("6001");
        CSGameSDK.mGameParams = params;
        return activity;
    }

    @After
    public void tearDown() {
        ScreenDriver.settle();
        YdUpdateUtil.NEW_APK_VERSION = 0;
        YdUpdateUtil.NEW_GAME_VERSION = 0;
    }

    @Test
    public void aForcedUpdateBlocksLoginOnlyWhileTheApkAndTheGameAreBothOld() {
        Activity activity = activityOfGame6001();
        // sdk.properties: APK_VERSION=1, GAME_VERSION=1
        SharedPreferenceUtil.savePreference(activity, "yd_upgradeMode", "popWindow");
        YdUpdateUtil.upgradeNeed = 1;
        YdUpdateUtil.NEW_APK_VERSION = 2;
        YdUpdateUtil.NEW_GAME_VERSION = 2;
        CSGameSDK.defaultSDK().login(activity, null);
        assertEquals("需要您更新到最新版本再重新进入哦。", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // only the apk is newer: the game is up to date, so the login screen opens
        YdUpdateUtil.NEW_GAME_VERSION = 1;
        // Only the game version now matches the installed one, and this is enough for login to go
        // ahead.
        CSGameSDK.defaultSDK().login(activity, null);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOptionalUpdateLeavesLoginOpen() {
        // StubServer now offers version 2 of both; the finally block puts it back to 1 and 1, so
        // no later test sees an update.
        StubServer.publishUpgrade(2, 2);
        try {
            Activity activity = ScreenDriver.start();
            Dialog update = ScreenDriver.waitFor("bt_update");
            CSGameSDK.defaultSDK().login(activity, null);
            // The login screen opens on top of the update dialog rather than being refused.
            assertNotSame(update, ShadowDialog.getLatestDialog());
        } finally {
            StubServer.publishUpgrade(1, 1);
        }
    }

    @Test
    public void initWithoutAGameIdChecksTheUpdateWithTheChannelsGameId() {
        // A GameParams with no game id; the assert below expects 6001 to reach the update check
        // anyway.
        GameParams params = new GameParams();
        CSGameSDK.defaultSDK().init(Robolectric.buildActivity(Activity.class).setup().get(), params);
        ScreenDriver.settle();
        // The loop expects each logged request URL to be followed by an entry with its parameters,
        // so it pairs the upgrade URL with the entry after it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Network_Request");
        for (int i = 0; i + 1 < logs.size(); i++) {
            if (logs.get(i).msg.endsWith("/h5/api/sdk/v1/upgrade.php")) {
                assertTrue(logs.get(i + 1).msg, logs.get(i + 1).msg.contains("game_id=6001"));
                return;
            }
        }
        fail("no update check");
    }

    @Test
    public void mobileLoginWithATokenAndNoAccountHistoryGoesOn() {
        Activity activity = activityOfGame6001();
        SharedPreferenceUtil.savePreference(activity, "sdk_login_type", 1);
        SharedPreferenceUtil.savePreference(activity, "mobileLoginTag", true);
        // There is no assert: the test passes if login returns without throwing, with a saved
        // mobile-login token and no saved accounts.
        CSGameSDK.defaultSDK().login(activity, null);
    }
}
