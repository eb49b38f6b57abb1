package com.eltator.qj3mb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.h5pay.CSPay;
import com.cs.csgamesdk.h5pay.WebViewActivity;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.ScreenDriver;
import com.mu.MainActivityBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK jobs, each from the app's start and driven as the game engine calls MainActivity: init,
 * login, pay, role data, logout, exit and account cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private static final String PAY = "{\"app_User_Id\":\"u1\",\"app_order_Id\":\"G20261215001\",\"amount\":\"6\","
            + "\"product_Id\":\"p6\",\"product_name\":\"60元宝\",\"game_Role_Id\":\"77\",\"roleLevel\":\"%s\","
            + "\"app_user_Name\":\"勇者\",\"sid\":\"5\",\"serverName\":\"S5\",\"vipLevel\":\"2\"}";
    private static final String ROLE = "{\"dataType\":%d,\"userID\":\"1\",\"serverID\":\"5\",\"serverName\":\"S5\","
            + "\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"roleID\":\"77\",\"moneyNum\":\"0\",\"createRoleTime\":1600,"
            + "\"gangName\":\"\",\"rolePower\":\"300\",\"professionID\":1,\"profession\":\"战士\",\"gender\":\"男\","
            + "\"vipLevel\":\"2\"%s}";
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        ScreenDriver.settle();
    }

    private static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.equals(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void initReachesTheGameThroughTsdkYdMasterAndCSGameSDK() {
        MainActivity main = AppDriver.launch();
        // ChannelSdk logs "init success" after the game's callback has logged its own
        AppDriver.waitFor(() -> count("eltator", "init success") == 2);
        assertEquals("6001", CSGameSDK.mGameParams.getGameId());
        SharedPreferences prefs = main.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        AppDriver.waitFor(() -> prefs.contains("sdk_login_type") && prefs.contains("yd_upgradeMode"));
    }

    @Test
    public void loginHandsTheUserIdAndTokenToTheGame() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.askLogin(main);
        // asked again at once: the SDK drops it (3 s apart at least)
        main.login();
        assertTrue(AppDriver.logged("libMaster", "===登录操作频繁"));
        JSONObject login = new JSONObject(AppDriver.register());
        assertFalse(login.getString("userid").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        assertEquals("6001", login.getString("gid"));
    }

    @Test
    public void payCarriesTheGameOrderAndItsResultCodeReachesTheGame() throws Exception {
        MainActivity main = AppDriver.launch();
        String user = new JSONObject(AppDriver.login(main)).getString("userid");
        // without a real name the SDK refuses to pay; the user verifies and the game asks again
        AppDriver.pay(main, String.format(PAY, "10"));
        AppDriver.view(AppDriver.dialogWith("btn_go_realname"), "btn_go_realname").performClick();
        Dialog realName = AppDriver.dialogWith("btn_realname_certification");
        ((EditText) AppDriver.view(realName, "et_realname_cer_name")).setText("张三");
        ((EditText) AppDriver.view(realName, "et_realname_cer_identification")).setText("110101199003071233");
        AppDriver.view(realName, "btn_realname_certification").performClick();
        AppDriver.waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));

        AppDriver.pay(main, String.format(PAY, "10"));
        Intent page = AppDriver.started(WebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("extra_info=G20261215001"));

        // the pay page's part: the user chooses Alipay, which the stand-in answers as paid
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = web.findViewById(web.getResources().getIdentifier("webview", "id", web.getPackageName()));
        CSPay pay = (CSPay) shadowOf(webView).getJavascriptInterface("Pay");
        PayTask.setNextPaymentPaid();
        pay.doAliPay(new JSONObject().put("sid", "5").put("total_fee", "6").put("game", "6001")
                .put("extra_info", "G20261215001").put("userID", user).put("gid", "6001").toString());
        AppDriver.waitFor(() -> AppDriver.logged("eltator", "pay success"));
    }

    @Test
    public void payTextMistakes() {
        MainActivity main = AppDriver.launch();
        AppDriver.login(main);
        try {
            AppDriver.pay(main, String.format(PAY, "10").replace("\"amount\":\"6\"", "\"amount\":\"six\""));
            fail("an amount that is not a number is not caught");
        } catch (NumberFormatException expected) {
        }
        assertFalse(AppDriver.logged("eltator", "twparams"));
        // a role level that is not a number is paid at level 0
        AppDriver.pay(main, String.format(PAY, "ten"));
        assertTrue(AppDriver.logged("eltator", "twparamsG20261215001"));
        assertTrue(AppDriver.logged("CSGameSDK", "===正常支付===="));
        AppDriver.dialogWith("btn_go_realname");
    }

    @Test
    public void roleDataOfEachTypeReachesTheSdk() throws Exception {
        MainActivity main = AppDriver.launch();
        AppDriver.login(main);
        for (int type = 1; type <= 4; type++) {
            main.submitExtendData(String.format(ROLE, type, ",\"professionRoleID\":\"3\""));
            assertTrue(AppDriver.logged("eltator", "subUserInfoDataType: " + type));
        }
        assertEquals("77", CSGameSDK.userRoleInfo.getRoleId());
        assertEquals("勇者", CSGameSDK.mRoleInfo.getRoleName());
        assertTrue(AppDriver.logged("tags", "提交用户活跃ENTER_SERVER"));

        // a missing professionRoleID counts as 0; an unknown type submits nothing
        ShadowLog.clear();
        main.submitExtendData(String.format(ROLE, 3, ""));
        assertTrue(AppDriver.logged("eltator", "subUserInfoDataType: 3"));
        main.submitExtendData(String.format(ROLE, 9, ""));
        assertFalse(AppDriver.logged("eltator", "subUserInfoDataType: 9"));
    }

    @Test
    public void logoutTellsTheGameAndSendsRoleLogout() {
        MainActivity main = AppDriver.launch();
        CSGameSDK.isLogined = false; // as in a fresh process: nobody has logged in yet
        main.logoutAccount();
        AppDriver.idle();
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.callback(MainActivityBase.CALLBACK_LOGOUT));

        AppDriver.login(main);
        main.submitExtendData(String.format(ROLE, 1, ""));
        ShadowLog.clear();
        main.logoutAccount();
        assertEquals("", AppDriver.waitFor(() -> AppDriver.callback(MainActivityBase.CALLBACK_LOGOUT)));
        assertTrue(AppDriver.logged("eltator", "subUserInfo: logout"));
        assertFalse(AppDriver.logged("eltator", "subUserInfoDataType: 1"));
    }

    @Test
    public void exitShowsTheQuitDialogAndStayingKeepsTheGame() {
        MainActivity main = AppDriver.launch();
        main.logoutGame();
        Dialog quit = AppDriver.dialogWith("tv_till_play");
        AppDriver.view(quit, "tv_till_play").performClick();
        AppDriver.idle();
        assertFalse(quit.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(AppDriver.logged("libMaster", "quit dialog closed, finishing: false"));
        assertNull(AppDriver.callback(MainActivityBase.CALLBACK_OPENQUITWND));
    }

    @Test
    public void exitOnTheFusedChannelLeavesTheQuitWindowToTheGame() {
        MainActivity main = AppDriver.launch();
        // a package built for the fused channel
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData.putString("CHANNEL", "ydhr");
        main.logoutGame();
        assertEquals("", AppDriver.callback(MainActivityBase.CALLBACK_OPENQUITWND));
    }

    @Test
    public void accountCancellationDeletesTheAccountAndLogsOut() {
        MainActivity main = AppDriver.launch();
        AppDriver.login(main);
        main.AccountCancellation();
        Dialog keep = AppDriver.dialogWith("btn_cancel");
        AppDriver.view(keep, "btn_cancel").performClick();
        AppDriver.idle();
        assertTrue(AppDriver.logged("TWSDK", "onDeleteAccountResult false"));

        main.AccountCancellation();
        Dialog delete = AppDriver.dialogWith("btn_confirm");
        AppDriver.view(delete, "btn_confirm").performClick();
        AppDriver.waitFor(() -> AppDriver.logged("TWSDK", "onDeleteAccountResult true"));
        assertEquals("", AppDriver.waitFor(() -> AppDriver.callback(MainActivityBase.CALLBACK_LOGOUT)));
    }
}
