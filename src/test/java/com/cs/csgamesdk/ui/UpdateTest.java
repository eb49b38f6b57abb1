/*
 * Checks the app-update flow and a game download started from a web page. Versions published on
 * the server decide whether start shows the update dialog, whose button downloads the apk and
 * starts the installer; the page's JavaScript interface starts UpdateService, which saves into the
 * public Download folder and starts the installer too. setUp clears FileProvider's root cache and
 * places the public Download folder inside external storage, so each test's URIs use its own
 * folders. tearDown publishes versions 1,1 again so later tests see no upgrade.
 */
package com.cs.csgamesdk.ui;

import static com.cs.csgamesdk.ui.ScreenDriver.click;
import static com.cs.csgamesdk.ui.ScreenDriver.clickItem;
import static com.cs.csgamesdk.ui.ScreenDriver.text;
import static com.cs.csgamesdk.ui.ScreenDriver.waitFor;
import static com.cs.csgamesdk.ui.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.cs.csgamesdk.ui.webview.CSDownloadGame;
import com.cs.csgamesdk.ui.webview.UpdateService;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The app-update check, its dialog and download; and a game download started from a web page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** FileProvider keeps its roots per authority in a static cache; each test has its own folders. */
    @Before
    public void setUp() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // as on a device, the public Download folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        ScreenDriver.settle();
        // Versions equal to the app's own, so the next test's start shows no update dialog.
        StubServer.publishUpgrade(1, 1);
        FloatMenuManager.getInstance().hideFloatMenu();
    }

    @Test
    public void newerVersionShowsTheDialogAndItsDownloadOpensTheInstaller() {
        // the server's versions are the app's own: no dialog
        Activity activity = ScreenDriver.start();
        // The preference appears once the upgrade check has answered, so the missing dialog below
        // means no update rather than a slow answer.
        ScreenDriver.waitUntil(() -> SharedPreferenceUtil.contains(activity, "yd_upgradeMode"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CSUPdateDialog);

        StubServer.publishUpgrade(2, 2);
        // A second start runs the check again against the newer versions.
        Activity updating = ScreenDriver.start();
        Dialog d = waitFor("bt_update");
        // the whole message, also past a full-width comma of its own
        assertTrue(text(d, "et_update_content").matches("发现新版本.更新后可体验新内容"));
        // Waits until the button's label carries its bracketed part, which the dialog adds after
        // showing.
        waitUntil(() -> text(d, "bt_update").startsWith("立即更新  ("));
        click(d, "bt_update");
        // The download runs in the background; the installer is started only once it is done.
        waitUntil(() -> shadowOf(updating).peekNextStartedActivity() != null);
        Intent install = shadowOf(updating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.eltator.qj3mb.provider", install.getData().getAuthority());
        // 128 × 1024 = 131,072 bytes, the whole file, saved under the name of the game set in
        // start.
        assertEquals(128 * 1024, new File(updating.getExternalFilesDir(null), "qj3mb.apk").length());
        assertEquals("complete", SharedPreferenceUtil.getPreference(updating, "update_tip", ""));
        assertTrue(updating.isFinishing());
    }

    @Test
    public void gameDownloadFromAPageSavesTheApkAndOpensTheInstaller() {
        Activity activity = ScreenDriver.start();
        // Registered with a real name, so no certification dialog stands in the way of the float
        // button.
        ScreenDriver.login(ScreenDriver.register(ScreenDriver.ADULT_ID));
        ScreenDriver.tapFloatButton();
        clickItem(waitFor("gridview_vertical"), "gridview_vertical", "热门游戏");
        Dialog w = waitFor("cs_float_webview");
        // The dialog's view wraps an Android WebView, whose shadow holds the interfaces the page
        // was given.
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) w.findViewById(ScreenDriver.id("cs_float_webview"))).getView();
        CSDownloadGame game = (CSDownloadGame) shadowOf(page).getJavascriptInterface("DownloadGame");
        // An empty address starts no service; 200 ms gives a wrong start time to show before
        // checking.
        game.getGameUrl("");
        ScreenDriver.sleep(200);
        assertNull(shadowOf(activity).peekNextStartedService());

        game.getGameUrl("https://wvw.portal.example/download/other_game.apk");
        waitUntil(() -> shadowOf(activity).peekNextStartedService() != null);
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built and started by hand
        // with the recorded intent.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        // The installer is started from the application rather than the activity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file takes the last segment of the address as its name.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "other_game.apk");
        assertEquals(128 * 1024, apk.length());
    }
}
