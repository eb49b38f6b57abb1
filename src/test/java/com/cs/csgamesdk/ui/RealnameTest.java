/*
 * Exercises real-name certification and the anti-addiction limits through the SDK's real dialogs
 * under Robolectric. Each test starts the SDK with ScreenDriver, registers and logs in an account
 * on the server, then drives whichever dialog shows up by its view names and checks toasts, view
 * text, saved preferences and the clipboard. Tests that leave the account uncertified dismiss the
 * certification dialog that follows login with back before going on. The pay helper fills
 * H5PayParams for the user that login saved and waits out the SDK's two-second pay guard first.
 * tearDown lets outstanding requests answer and hides the float menu, which is held by a shared
 * singleton.
 */
package com.cs.csgamesdk.ui;

import static com.cs.csgamesdk.ui.ScreenDriver.click;
import static com.cs.csgamesdk.ui.ScreenDriver.clickItem;
import static com.cs.csgamesdk.ui.ScreenDriver.text;
import static com.cs.csgamesdk.ui.ScreenDriver.type;
import static com.cs.csgamesdk.ui.ScreenDriver.waitFor;
import static com.cs.csgamesdk.ui.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.h5pay.H5PayParams;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CSAntiAddictionUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name certification from the login flow and from the float menu, and the anti-addiction limits. */
@RunWith(RobolectricTestRunner.class)
public class RealnameTest {
    /**
     * Registered with the second account in the pay-limit test, so the server holds a real name
     * for it and the pay limits apply the 50 single-payment cap to it.
     */
    private static final String MINOR_ID = "110105201406010019";

    @After
    public void tearDown() {
        // Waits until every request started by this test has answered and run its callback, so a
        // late answer cannot open a dialog during the next test.
        ScreenDriver.settle();
        FloatMenuManager.getInstance().hideFloatMenu();
    }

    @Test
    public void certificationAskedAfterLoginSavesTheIdCard() {
        Activity activity = ScreenDriver.start();
        // register(null) gives an account with no real name, which is why the login asks for
        // certification and the dialog below appears.
        ScreenDriver.login(ScreenDriver.register(null));
        Dialog d = waitFor("et_realname_cer_identification");
        type(d, "et_realname_cer_name", "张三");
        // A number this short is refused with a toast and the dialog stays open, so the same
        // fields are simply typed again.
        type(d, "et_realname_cer_identification", "1101051949");
        click(d, "btn_realname_certification");
        assertEquals("请填写正确的身份证号码或姓名", ShadowToast.getTextOfLatestToast());
        type(d, "et_realname_cer_identification", ScreenDriver.ADULT_ID);
        click(d, "btn_realname_certification");
        // The success toast comes only after the server answers, so the looper and the clock must
        // run rather than a single idle.
        waitUntil(() -> ShadowToast.showedToast("认证成功"));
        assertFalse(d.isShowing());
        // Certification keeps the number in the "id_card" preference.
        assertEquals(ScreenDriver.ADULT_ID, SharedPreferenceUtil.getPreference(activity, "id_card", ""));
    }

    @Test
    public void realnameGiftFromTheFloatMenuCertifiesThenGivesItsCode() {
        Activity activity = ScreenDriver.start();
        ScreenDriver.login(ScreenDriver.register(null));
        // Back closes the certification asked after login, leaving the account uncertified for the
        // float menu's gift.
        waitFor("et_realname_cer_identification").onBackPressed();
        ScreenDriver.tapFloatButton();
        clickItem(waitFor("gridview_vertical"), "gridview_vertical", "实名礼包");
        // iv_back_dialog tells apart the certification form opened from the menu from the one
        // asked at login.
        Dialog d = waitFor("iv_back_dialog");
        type(d, "et_realname_cer_name", "Zhang");
        type(d, "et_realname_cer_identification", ScreenDriver.ADULT_ID);
        click(d, "btn_realname_certification");
        // A name in Latin letters is refused with its own toast even with a valid number.
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());
        type(d, "et_realname_cer_name", "张三");
        click(d, "btn_realname_certification");
        // After certifying, a gift dialog follows, found by its code view.
        Dialog gift = waitFor("tv_gift_code");
        assertEquals("实名认证礼包领取成功", text(gift, "tv_gift_title"));
        String code = text(gift, "tv_gift_code");
        assertFalse(code.isEmpty());
        click(gift, "btn_copy");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the shown code on the primary clip.
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payLimitsStopVisitorsAndMinors() {
        Activity activity = ScreenDriver.start();
        ScreenDriver.login(ScreenDriver.register(null));
        waitFor("et_realname_cer_identification").onBackPressed();
        // A visitor paying 6 gets the tip that only offers certification.
        pay(activity, 6);
        Dialog tip = waitFor("txt_pay_tip");
        assertTrue(text(tip, "txt_pay_tip").contains("未实名认证的用户无法充值"));
        // The limit button is hidden for a visitor; only the minor's tip shows it.
        assertEquals(View.GONE, tip.findViewById(ScreenDriver.id("btn_pay_limit")).getVisibility());
        click(tip, "btn_go_realname");
        assertTrue(waitFor("et_realname_cer_identification").isShowing());

        // A second account registered with the minor's number replaces the visitor on the same
        // activity.
        ScreenDriver.login(ScreenDriver.register(MINOR_ID));
        // 100 exceeds the single-payment cap of 50 that the tip quotes.
        pay(activity, 100);
        Dialog limit = waitFor("btn_pay_limit");
        assertTrue(text(limit, "txt_pay_tip").contains("单次充值不得超过50"));
        click(limit, "btn_pay_limit");
        assertFalse(limit.isShowing());
    }

    @Test
    public void payTipWithAnAmountShowsAndCloses() {
        Activity activity = ScreenDriver.start();
        // The tip dialog is built directly, with no login, to check that it shows its message as
        // given.
        CSPayRealNameTips shortTip = new CSPayRealNameTips(activity, "单次充值不得超过50元", 0);
        shortTip.show();
        assertEquals("单次充值不得超过50元", text(shortTip, "txt_pay_tip"));
        String tip = "根据国家相关规定，您单次充值不得超过50元，每月累计不得超过200元，本月已充值0元";
        CSPayRealNameTips d = new CSPayRealNameTips(activity, tip, 0);
        d.show();
        // The long message's dialog closes through btn_pay_tip.
        click(d, "btn_pay_tip");
        assertFalse(d.isShowing());
    }

    @Test
    public void usedUpPlayTimeShowsALimitThatBackCannotClose() {
        Activity activity = ScreenDriver.start();
        // what the game hands on through YdMasterSDK.setAntiAddictTimeLimited: 30 minutes from an hour ago
        CSAntiAddictionUtils.timeLimited(activity, System.currentTimeMillis() / 1000 - 3600, 30);
        Dialog d = waitFor("tv_content");
        assertEquals("您今日的游戏时间已用完，请注意休息", text(d, "tv_content"));
        assertEquals("退出游戏", text(d, "btn_logout"));
        // Back leaves the limit showing, so only its logout button ends it.
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    /**
     * Pays as the account login saved under "user"; the callback is left empty because the tests
     * observe the dialogs instead.
     */
    private static void pay(Activity activity, int amount) {
        H5PayParams params = new H5PayParams();
        params.setUsername((String) SharedPreferenceUtil.getPreference(activity, "user", ""));
        params.setAmount(amount);
        params.setProductName("元宝");
        params.setProductId("p1");
        params.setZoneId("5");
        params.setExtra_info("G1");
        // CSGameSDK.pay drops a call within 2 s of the previous one, so without this wait the
        // second pay in a test would show nothing.
        ScreenDriver.waitPayGuard();
        CSGameSDK.defaultSDK().pay(activity, params, new CSCallback<PayResponse>() {
            @Override
            public void onSuccess(int code, PayResponse data) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
