/*
 * Tests the floating button that the SDK shows after login, its menu, and what each menu entry
 * opens, with ScreenDriver's shared helpers finding dialogs by view name, tapping and waiting.
 * setUp starts the SDK, registers an adult account, logs it in and waits for the button. tearDown
 * settles pending work and hides the button, so it does not carry over into the next test. menu()
 * taps the button and returns the menu dialog, settings() opens the user settings from that menu,
 * and most tests begin from one of the two.
 */
package com.cs.csgamesdk.ui;

import static com.cs.csgamesdk.ui.ScreenDriver.click;
import static com.cs.csgamesdk.ui.ScreenDriver.clickItem;
import static com.cs.csgamesdk.ui.ScreenDriver.floatButton;
import static com.cs.csgamesdk.ui.ScreenDriver.id;
import static com.cs.csgamesdk.ui.ScreenDriver.send;
import static com.cs.csgamesdk.ui.ScreenDriver.text;
import static com.cs.csgamesdk.ui.ScreenDriver.type;
import static com.cs.csgamesdk.ui.ScreenDriver.waitFor;
import static com.cs.csgamesdk.ui.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.webview.CSDownloadGame;
import com.cs.csgamesdk.ui.webview.CSGameSDKAndroidJS;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The float button, its menu and each of the menu's entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    private Activity activity;
    private String user;

    @Before
    public void setUp() {
        activity = ScreenDriver.start();
        user = ScreenDriver.register(ScreenDriver.ADULT_ID);
        ScreenDriver.login(user);
        // The button can appear only after looper work, so the test waits for it.
        waitUntil(() -> floatButton() != null);
    }

    @After
    public void tearDown() {
        ScreenDriver.settle();
        FloatMenuManager.getInstance().hideFloatMenu();
    }

    private Dialog menu() {
        ScreenDriver.tapFloatButton();
        return waitFor("gridview_vertical");
    }

    private Dialog settings() {
        click(menu(), "cs_imageview_user_settting");
        return waitFor("relativeLayout_hide_float");
    }

    private static WebView web(Dialog d, String name) {
        // The view found is the SDK's web view wrapper; getView returns the Android WebView inside
        // it, which Robolectric's shadow can inspect.
        return (WebView) ((com.tencent.smtt.sdk.WebView) d.findViewById(id(name))).getView();
    }

    @Test
    public void floatButtonOpensTheServerMenuAndComesBackWhenItCloses() {
        Dialog m = menu();
        // The button is hidden while the menu is open.
        assertNull(floatButton());
        GridView top = m.findViewById(id("gridview_horizontal"));
        // Waits until the top grid has an adapter and the running text names the user.
        waitUntil(() -> top.getAdapter() != null && text(m, "tv_run_text").contains(user));
        // StubServer's menu puts four entries in the top grid.
        assertEquals(4, top.getAdapter().getCount());
        m.onBackPressed();
        assertFalse(m.isShowing());
        waitUntil(() -> floatButton() != null);
    }

    @Test
    public void floatButtonDraggedFromTheLeftEdgeSnapsToTheRight() {
        View b = floatButton();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // These are the live layout params of the button's window, and the same object is read
        // again after the drag.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) b.getRootView().getLayoutParams();
        // After 2.1 s at rest the button sits partly off the left edge, which gives a negative x.
        assertTrue(lp.x < 0);
        // The drag target is three quarters of the width, e.g. 810 on a 1080 px screen, so after
        // release x must end past the middle at 540.
        int width = activity.getResources().getDisplayMetrics().widthPixels, to = width * 3 / 4;
        long t = SystemClock.uptimeMillis();
        // A drag built by hand: down at (10, 10), a move to x = to, and the release there, with
        // rising event times.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        // Lets 2.1 s of looper time run so the snap completes before lp is read again.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(lp.x > width / 2);
    }

    @Test
    public void userSettingsSaveAutoLoginAndOpenTheAgreements() {
        Dialog s = settings();
        // Waits until the agreement row is shown before tapping it.
        waitUntil(() -> s.findViewById(id("rl_user_agreement")).getVisibility() == View.VISIBLE);
        click(s, "cs_checkbox_auto_login");
        // Tapping the auto-login box saves false under autoLogin; the lookup's default of true
        // shows that the key was written.
        assertEquals(false, SharedPreferenceUtil.getPreference(activity, "autoLogin", true));
        click(s, "rl_user_agreement");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CSUserAgreementDialog);
    }

    @Test
    public void changePasswordWithTheCodeSentToTheBoundPhone() {
        click(settings(), "relativeLayout_change_password");
        // no phone bound yet: the phone must be bound first
        waitFor("btn_bind_mobile").dismiss();
        // The returned number is used below to read the code that StubServer sent to it.
        String phone = ScreenDriver.bindPhone();
        click(settings(), "relativeLayout_change_password");
        Dialog d = waitFor("btn_change_password_next");
        // With a bound phone, opening change-password sends a code straight away.
        assertTrue(ShadowToast.showedToast("发送成功"));
        // A five-digit code is refused for its format.
        type(d, "cs_edit_auth_code", "12345");
        click(d, "btn_change_password_next");
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        type(d, "cs_edit_auth_code", StubServer.smsCode(phone));
        click(d, "btn_change_password_next");
        Dialog p = waitFor("et_login_password");
        type(p, "et_login_password", "new456");
        click(p, "btn_mobile_login_step2");
        waitUntil(() -> !p.isShowing());
        // A direct login request confirms that the server now accepts the new password.
        assertTrue(send("/h5/login.php", "do", "login", "username", user, "password", "new456").contains("\"status\":0"));
    }

    @Test
    public void bindPhoneWithTheSmsCode() {
        // The number is built from the last eight characters of the user name, so it is as unique
        // as the name.
        String phone = "134" + user.substring(user.length() - 8);
        click(settings(), "relativeLayout_bind_mobile");
        Dialog b = waitFor("btn_bind_mobile");
        type(b, "et_login_phone", phone);
        click(b, "cs_btn_get_auth_code");
        waitUntil(() -> StubServer.smsCode(phone) != null);
        // A code that surely differs from the one sent, so the first attempt is refused.
        type(b, "et_validatecode", "000000".equals(StubServer.smsCode(phone)) ? "111111" : "000000");
        click(b, "btn_bind_mobile");
        waitUntil(() -> ShadowToast.showedToast("验证码错误或已过期"));
        type(b, "et_validatecode", StubServer.smsCode(phone));
        click(b, "btn_bind_mobile");
        assertTrue(waitFor("btn_confirm") instanceof CSBindMobileSuccess);
        click(ShadowDialog.getLatestDialog(), "btn_confirm");
        Dialog s = settings();
        // Once bound, the settings screen hides the bind image and shows the number, of which only
        // the first three digits are compared.
        waitUntil(() -> s.findViewById(id("cs_imageview_bind_mobile")).getVisibility() == View.GONE);
        assertEquals(phone.substring(0, 3), text(s, "cs_tv_bind_mobile").substring(0, 3));
    }

    @Test
    public void giftIsClaimedOnceAndItsCodeListedInTheRecords() {
        clickItem(menu(), "gridview_vertical", "新手礼包");
        Dialog list = waitFor("lv_gift_list");
        ListView lv = list.findViewById(id("lv_gift_list"));
        waitUntil(() -> lv.getAdapter() != null);
        // Row 2 is the gift that the menu entry is named after; the row view is built straight
        // from the adapter, so the tap goes to the row's own button.
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("新手礼包", ((android.widget.TextView) row.findViewById(id("tv_gift_name"))).getText().toString());
        row.findViewById(id("btn_get_gift")).performClick();
        Dialog ok = waitFor("tv_gift_code");
        String code = text(ok, "tv_gift_code");
        assertEquals("礼包领取成功", text(ok, "tv_gift_title"));
        ok.dismiss();
        // A pause before the second claim of the same gift, which must be refused with CSGiftFail.
        ScreenDriver.sleep(600);
        row.findViewById(id("btn_get_gift")).performClick();
        assertTrue(waitFor("btn_confirm") instanceof CSGiftFail);
        ShadowDialog.getLatestDialog().dismiss();

        click(list, "cs_btn_gift_record");
        Dialog records = waitFor("lv_gift_receive_record");
        ListView rv = records.findViewById(id("lv_gift_receive_record"));
        // Exactly one record, for the gift just claimed.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getCount() == 1);
        View record = rv.getAdapter().getView(0, null, rv);
        assertEquals("礼包码：" + code, ((android.widget.TextView) record.findViewById(id("tv_gift_code"))).getText().toString());
        // Tapping the record copies its code to the clipboard and shows a toast.
        rv.performItemClick(null, 0, 0);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请前往游戏内领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageOpensWithTheUserAndAnswersItsScript() throws Exception {
        clickItem(menu(), "gridview_horizontal", "公告");
        Dialog w = waitFor("cs_float_webview");
        assertEquals("最新公告", text(w, "cs_title_float_webview"));
        WebView page = web(w, "cs_float_webview");
        // The notice page's URL carries the user name.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("username=" + user));
        // The page script's bridge object is fetched by its registered name and called directly.
        CSGameSDKAndroidJS js = (CSGameSDKAndroidJS) shadowOf(page).getJavascriptInterface("CSGameSDKAndroidJS");
        JSONObject info = new JSONObject(js.getUserInfo());
        assertEquals("6001", info.getString("game_id"));
        assertEquals(SharedPreferenceUtil.getPreference(activity, "cs_jwt_token", ""), info.getString("jwt_token"));
        // An empty URL is logged under the error tag, and no browser is opened.
        js.jumpPhoneBrowser("");
        assertTrue(ShadowLog.getLogsForTag("error").stream().anyMatch(l -> l.msg.contains("URL is null")));
        // a link to another site leaves the page with the bridges for the browser
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clearStartedServices();
        // For another site, shouldOverrideUrlLoading returns true and starts an activity with that
        // URL as its data.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/x.html"));
        assertEquals("https://other.example/x.html", shadowOf(activity).getNextStartedActivity().getDataString());
        ((CSDownloadGame) shadowOf(page).getJavascriptInterface("DownloadGame")).getGameUrl("https://wvw.portal.example/down.php?gid=6001");
        waitUntil(() -> shadowOf(activity).peekNextStartedService() != null);
        assertTrue(shadowOf(activity).getNextStartedService().getStringExtra("apkName").endsWith(".apk"));
        // Closing from the script dismisses the web dialog, and the menu shows again.
        js.closeFloatWebviewUI();
        ScreenDriver.idle();
        assertFalse(w.isShowing());
        assertTrue(waitFor("gridview_vertical").isShowing());
    }

    @Test
    public void bindMobileFromThePageScriptOpensTheBindScreen() throws Exception {
        clickItem(menu(), "gridview_horizontal", "公告");
        WebView page = web(waitFor("cs_float_webview"), "cs_float_webview");
        CSGameSDKAndroidJS js = (CSGameSDKAndroidJS) shadowOf(page).getJavascriptInterface("CSGameSDKAndroidJS");
        // The bridge is called from a thread of its own, as page scripts call it off the main
        // thread, and the bind screen must still open.
        Thread bridge = new Thread(js::bindMobile);
        bridge.start();
        bridge.join();
        assertTrue(waitFor("btn_bind_mobile") instanceof CSBindMobile);
    }

    @Test
    public void customerServiceOpensTheServersServicePage() {
        clickItem(menu(), "gridview_horizontal", "礼包");
        // The service button starts CSAppealWebView with an Intent, and the test builds that
        // activity from the intent itself.
        click(waitFor("lv_float_dialog"), "cs_btn_customer_service");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CSAppealWebView.class.getName(), next.getComponent().getClassName());
        CSAppealWebView appeal = Robolectric.buildActivity(CSAppealWebView.class, next).setup().get();
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) appeal.findViewById(id("game_server_webview"))).getView();
        // The page is loaded after setup, so the test waits until a URL is recorded.
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://kefu.example/h5/qy_kefu.php?gid=6001"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("username=" + user));
    }

    @Test
    public void redBagOpensItsPageInItsOwnScreen() {
        clickItem(menu(), "gridview_vertical", "红包");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedbagFragment.class.getName(), next.getComponent().getClassName());
        RedbagFragment redbag = Robolectric.buildActivity(RedbagFragment.class, next).setup().get();
        // The first child of the content root is the WebView, which must load the redbagUrl extra.
        WebView page = (WebView) ((ViewGroup) redbag.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(next.getStringExtra("redbagUrl"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void hideFloatButtonAsksUntilToldNotTo() {
        click(settings(), "relativeLayout_hide_float");
        // Cancel keeps the button.
        click(waitFor("cb_no_prompt"), "btn_cancel");
        assertTrue(floatButton() != null);
        click(settings(), "relativeLayout_hide_float");
        Dialog h = waitFor("cb_no_prompt");
        // Ticking no-prompt and confirming hides the button and saves false under
        // show_float_view_prompt.
        click(h, "cb_no_prompt");
        click(h, "btn_confirm");
        assertNull(floatButton());
        assertEquals(false, SharedPreferenceUtil.getPreference(activity, "show_float_view_prompt", true));
        // With the prompt turned off, the hide entry hides the button at once, without a
        // CSHideFloatViewDialog.
        FloatMenuManager.getInstance().showFloatMenu(activity);
        click(settings(), "relativeLayout_hide_float");
        assertNull(floatButton());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CSHideFloatViewDialog);
    }

    @Test
    public void accountCancellationNeedsABoundPhoneThenDeletesTheAccount() {
        final boolean[] out = new boolean[1];
        // The logout listener shows when cancelling the account has ended the session.
        CSGameSDK.defaultSDK().setOnLogoutListener(activity, () -> out[0] = true);
        click(settings(), "rl_cancel_account");
        // Without a bound phone the entry opens the bind screen, which is closed before a phone is
        // bound.
        waitFor("btn_bind_mobile").dismiss();
        ScreenDriver.bindPhone();
        Dialog s = settings();
        waitUntil(() -> s.findViewById(id("cs_imageview_bind_mobile")).getVisibility() == View.GONE);
        click(s, "rl_cancel_account");
        Dialog c = waitFor("btn_confirm");
        assertTrue(c instanceof CSCancelAccoutDialog);
        click(c, "btn_confirm");
        // Waits for both the SDK's toast and the logout callback.
        waitUntil(() -> ShadowToast.showedToast("账号注销成功") && out[0]);
        assertNull(floatButton());
        // The locally saved accounts are cleared, and a later server login with the old password
        // fails.
        assertTrue(CommonUtil.getAllAccount("cslogin").isEmpty());
        assertFalse(send("/h5/login.php", "do", "login", "username", user, "password", "abc123").contains("\"status\":0"));
    }
}
