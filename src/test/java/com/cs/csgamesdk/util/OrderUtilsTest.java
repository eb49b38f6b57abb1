package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.RequestTasksTest;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        OrderUtils.getInstance().onDestroy();
    }

    private String send(String path, String... kv) throws InterruptedException {
        return RequestTasksTest.answer(cb -> CSGameSDKMasterAsyTask.newInstance().doPost(context, path,
                RequestTasksTest.params(kv), null, cb));
    }

    private int reported(String orderId) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OrderUtils")) {
            n += item.msg.contains(orderId) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void paidOrdersOfTheUserAreHandedToTheReporters() throws Exception {
        StubServer.start();
        CSGameSDK.mContext = context;
        String name = "order" + System.nanoTime() % 1000000;
        send("/h5/register.php", "do", "register", "LOGIN_ACCOUNT", name, "PASSWORD", "abc123", "PASSWORD1", "abc123");
        String paid = new JSONObject(send("/h5/pay.php", "json", "1", "pid", "67", "username", name, "amount", "6",
                "game", "60元宝", "gid", "6001")).getString("order_id");
        String unpaid = new JSONObject(send("/h5/pay.php", "json", "1", "pid", "67", "username", name, "amount", "30",
                "game", "300元宝", "gid", "6001")).getString("order_id");
        assertTrue(StubServer.markPaid(paid));
        SharedPreferenceUtil.savePreference(context, "user", name);

        OrderUtils.getInstance().startOrderQuery(context, "6001", "pay");
        for (int i = 0; i < 600 && reported(paid) == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, reported(paid));
        assertEquals(0, reported(unpaid));
    }
}
