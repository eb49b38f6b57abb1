package com.eltator.qj3mb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.cs.csgamesdk.ui.ScreenDriver;
import com.mu.update.ConfigInfo;
import com.mu.update.HotUpdateMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as Android runs it: the agreement, the permissions, Version.json and MainActivity;
 * then the version queries and the agreement the game can show again.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        ScreenDriver.settle();
    }

    @Test
    public void launchAcceptsAgreementAsksPermissionsAndStartsMainFromVersionJson() {
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.first.isFinishing());
        assertTrue(shadowOf(AppDriver.first).getLastRequestedPermission().requestedPermissions.length > 0);
        assertEquals("https://config-primary.example/gameConfigs/android/ad_tw_second/Version.json", main.GetHotUpdateConfigUrl());
        assertEquals("6001", ConfigInfo.SDKGameID);
        assertTrue(main.IsSdk());
    }

    @Test
    public void refusingTheAgreementClosesTheLauncherWithoutAsking() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AppDriver.click(AppDriver.dialogWith("android:id/message"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getLastRequestedPermission());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void versionQueriesFollowVersionJsonAndResUpdateSuccessIsKept() {
        MainActivity main = AppDriver.launch();
        HotUpdateMgr.ApkVersion net = HotUpdateMgr.getInstance().mVersionManager.netApkVersion;
        assertEquals("1.1.665.0", main.GetInstallResVersion());
        assertEquals("1.1.665." + net.packageCount, main.GetLocalResVersion());
        assertEquals(net.newVersion + "." + net.packageCount, main.GetServerResVersion());
        assertTrue(main.GetResUpdateUrl().startsWith("http"));

        main.ResUpdateSuccess(net.newVersion);
        ConfigInfo.CurAPKVersion = "";
        AppDriver.start();
        assertEquals(net.newVersion + "." + net.packageCount, main.GetLocalResVersion());
    }

    @Test
    public void callUserAgreementShowsTheAgreementAgain() {
        MainActivity main = AppDriver.launch();
        main.CallUserAgreement();
        Dialog agreement = AppDriver.dialogWith("android:id/message");
        assertEquals(main.getString(R.string.tw_agreement_text), ((TextView) agreement.findViewById(android.R.id.message)).getText().toString());
        AppDriver.click(agreement, AlertDialog.BUTTON_POSITIVE);
        assertTrue(!agreement.isShowing());
    }
}
