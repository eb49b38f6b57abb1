/*
 * Each test starts StubServer and sets CSGameSDK.mContext to the Robolectric application before
 * any request. send wraps doPost with RequestTasksTest helpers: kv is a flat list of name and
 * value pairs, and the helper blocks until the callback delivers. The tests cover the session
 * cookie carried between requests, a stale session that fires the logout listener, cancelling
 * requests of both task classes, and a path that fails on every host.
 */
package com.cs.csgamesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.cs.csgamesdk.sdk.CSGameSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The SDK's request task against the stand-in server: real HttpURLConnection, the hosts file
 * setting and TLS, the answer handed to the task's callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CSGameSDKMasterAsyTaskTest {

    private Context context;

    @Before
    public void setUp() {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
        CSGameSDK.mContext = context;
    }

    /** Runs one request and waits (at most 30 s) for its callback: the body, or "cancel". */
    private String send(String path, String... kv) throws InterruptedException {
        return RequestTasksTest.answer(cb -> CSGameSDKMasterAsyTask.newInstance().doPost(context, path,
                RequestTasksTest.params(kv), null, cb));
    }

    @Test
    public void sessionCookieIsSentBackOnLaterRequests() throws Exception {
        // The name takes nanoTime modulo one million, so each run registers a fresh account rather
        // than one made by an earlier run.
        String name = "cookie" + System.nanoTime() % 1000000;
        send("/h5/register.php", "do", "register", "LOGIN_ACCOUNT", name, "PASSWORD", "abc123", "PASSWORD1", "abc123");
        assertEquals(0, new JSONObject(send("/h5/login.php", "do", "login", "username", name, "password", "abc123")).getInt("status"));
        // getGift names no user: only the session cookie from the login tells the server who asks,
        // and another host is not sent that cookie
        assertEquals("请先登录", new JSONObject(send("https://wvw.portal.example/h5/api/wap/getGift.php", "gameId", "6001", "giftId", "3")).getString("msg"));
        // The relative path goes to the SDK's own host, which receives the cookie and grants the
        // gift with status 0. The message argument prints the body if that fails.
        JSONObject gift = new JSONObject(send("/h5/api/wap/getGift.php", "gameId", "6001", "giftId", "3"));
        assertEquals(gift.toString(), 0, gift.getInt("status"));
    }

    @Test
    public void staleSessionLogsTheUserOutAndStillAnswers() throws Exception {
        final boolean[] loggedOut = new boolean[1];
        // The static listener is replaced for this test, and the assertions show that it fires on
        // status 45555 while the body still reaches the callback.
        CSGameSDK.listener = () -> loggedOut[0] = true;
        String body = send("/h5/api/user_info_jsonp.php", "session_id", "no-such-session");
        assertEquals(45555, new JSONObject(body).getInt("status"));
        assertTrue(loggedOut[0]);
    }

    @Test
    public void aCancelledRequestClosesItsLoadingDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] cancelled = new boolean[2];
        CSGameSDKMasterAsyTask task = CSGameSDKMasterAsyTask.newInstance();
        // A loading text is passed so that each request has a dialog on the activity, and
        // cancel(true) must end with that dialog closed.
        task.doPost(activity, "/h5/api/sdk/v1/upgrade.php", null, "loading", cancelWatch(cancelled, 0));
        task.cancel(true);
        CSGameSDKMasterAsyTaskNoChangeDomain other = CSGameSDKMasterAsyTaskNoChangeDomain.newInstance();
        other.doPost(activity, "https://api.sdk-a.example/h5/api/sdk/v1/upgrade.php", null, "loading", cancelWatch(cancelled, 1));
        other.cancel(true);
        // Up to 600 rounds of idling the main looper and sleeping 50 ms give both onCancel
        // callbacks time to run on the main thread.
        for (int i = 0; i < 600 && !(cancelled[0] && cancelled[1]); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(cancelled[0] && cancelled[1]);
        // Every dialog ever shown, the loading dialogs included, must be closed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    private static CSMasterHttpCallBack cancelWatch(final boolean[] cancelled, final int i) {
        return new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onCancel() {
                cancelled[i] = true;
            }
        };
    }

    @Test
    public void failingPathEndsInCancelAfterEveryHost() throws Exception {
        // An unknown path fails on every host the task tries, and the task then reports "cancel"
        // instead of a body.
        assertEquals("cancel", send("/h5/no_such_api.php"));
    }
}
