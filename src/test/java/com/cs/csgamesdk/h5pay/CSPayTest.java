/*
 * Runs the pay flow end to end under Robolectric. After ScreenDriver registers and logs in an
 * adult user, CSGameSDK.pay starts a WebViewActivity whose url extra is the H5 pay page built from
 * H5PayParams. The test builds that activity itself, takes the JavaScript interface registered as
 * Pay, and calls doAliPay as the page's script would. A failed payment reaches the game as
 * onFailure, and a paid one as onSuccess with the server's last order id. tearDown lets
 * ScreenDriver settle between tests.
 */
package com.cs.csgamesdk.h5pay;

import static com.cs.csgamesdk.ui.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.ScreenDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Pay: the game's order opens the H5 pay page; its Alipay choice reaches the game only once paid. */
@RunWith(RobolectricTestRunner.class)
public class CSPayTest {
    private String result;

    @After
    public void tearDown() {
        ScreenDriver.settle();
    }

    @Test
    public void payPageOrderIsReportedToTheGameOnlyWhenPaid() throws Exception {
        Activity activity = ScreenDriver.start();
        String user = ScreenDriver.register(ScreenDriver.ADULT_ID);
        ScreenDriver.login(user);
        H5PayParams params = new H5PayParams();
        params.setUsername(user);
        params.setAmount(6);
        params.setProductName("60元宝");
        params.setProductId("p6");
        params.setZoneId("5");
        params.setExtra_info("G1001");
        params.setRoleId("77");
        params.setRoleName("hero");
        ScreenDriver.waitPayGuard();
        CSGameSDK.defaultSDK().pay(activity, params, new CSCallback<PayResponse>() {
            @Override
            public void onSuccess(int code, PayResponse data) {
                result = "paid " + data.getOrderId();
            }

            @Override
            public void onFailure() {
                result = "failed";
            }
        });
        // Under Robolectric the started Intent is only recorded, so the test waits for it, checks
        // its url, and then builds WebViewActivity from it directly.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").contains("/h5/pay_v3.php?"));
        assertTrue(page.getStringExtra("url").contains("amount=6"));
        assertTrue(page.getStringExtra("url").contains("extra_info=G1001"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = web.findViewById(web.getResources().getIdentifier("webview", "id", web.getPackageName()));
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        // This is the same object the page's script would reach under the name Pay, so calling it
        // directly stands for a tap on the page.
        CSPay pay = (CSPay) shadowOf(webView).getJavascriptInterface("Pay");

        // what the page's script sends; first with an amount the server refuses
        JSONObject js = new JSONObject().put("sid", "5").put("total_fee", "six").put("game", "60元宝")
                .put("extra_info", "G1001").put("userID", user).put("gid", "6001");
        pay.doAliPay(js.toString());
        // An amount the server refuses shows the failure toast, and the test waits for that text
        // before going on.
        waitUntil(() -> "获取订单信息失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        pay.doAliPay(js.put("total_fee", "6").toString());
        waitUntil(() -> result != null);
        // With no payment marked as paid, the order made from the valid amount reaches the game as
        // onFailure.
        assertEquals("failed", result);
        // a refused order after that one pays nothing
        result = null;
        // Clearing the toast history makes the next wait see a new toast rather than the one from
        // the first refusal.
        ShadowToast.reset();
        pay.doAliPay(js.put("total_fee", "six").toString());
        waitUntil(() -> "获取订单信息失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        js.put("total_fee", "6");

        result = null;
        // PayTask.setNextPaymentPaid makes the following payment succeed, so onSuccess carries the
        // order id the server created last.
        PayTask.setNextPaymentPaid();
        pay.doAliPay(js.toString());
        waitUntil(() -> result != null);
        assertEquals("paid " + StubServer.lastOrderId(), result);
    }
}
