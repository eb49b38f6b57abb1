/*
 * Drives each of the SDK's HTTP task classes against StubServer and checks that the answer's
 * status is 0: the CS tasks' register calls, and the Yd tasks' login by POST and by GET. answer()
 * turns the callback API into a blocking result by pumping Robolectric's main looper until a
 * callback fires, and status() parses that body as JSON. setUp must run first, so the server is up
 * and the SDK's static context is set before any task starts.
 */
package com.cs.csgamesdk.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The other request tasks against the stand-in server: what the server reads of their parameters. */
@RunWith(RobolectricTestRunner.class)
public class RequestTasksTest {

    private static final String LOGIN = "https://api.sdk-a.example/h5/login.php";
    private Context context;

    @Before
    public void setUp() {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
        // The SDK keeps its context in this static field, so it is set before any request is made.
        CSGameSDK.mContext = context;
    }

    public static Map<String, Object> params(String... kv) {
        Map<String, Object> params = new HashMap<>();
        // Reads the arguments as key, value pairs; the i + 1 < length bound drops a trailing key
        // with no value, e.g. ("a","1","b") gives {a=1}.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return params;
    }

    /** Starts one request with the given callback and waits (at most 30 s) for its answer: the body, or "cancel". */
    public static String answer(Consumer<CSMasterHttpCallBack> request) throws InterruptedException {
        // A one-slot array lets the anonymous callback hand back the result; null means no answer
        // yet.
        final String[] result = new String[1];
        request.accept(new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                result[0] = response;
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }
        });
        // Up to 600 rounds of running the main looper and then sleeping 50 ms, about 30 s; if
        // nothing arrives the result stays null and parsing it in status() fails.
        for (int i = 0; i < 600 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return result[0];
    }

    private static int status(Consumer<CSMasterHttpCallBack> request) throws Exception {
        return new JSONObject(answer(request)).getInt("status");
    }

    @Test
    public void theServerReadsEachTasksParametersAsGiven() throws Exception {
        // A time-based suffix gives a new account name on each run.
        String name = "tasks" + System.nanoTime() % 1000000;
        assertEquals(0, status(cb -> CSHttpRequestAsyTask.newInstance().doPost("https://api.sdk-a.example/h5/register.php",
                params("LOGIN_ACCOUNT", name, "PASSWORD", "abc123", "PASSWORD1", "abc123"), cb)));
        // A second name, because the first was just registered by the call above.
        String other = name + "x";
        assertEquals(0, status(cb -> CSGameSDKMasterAsyTask.newInstance().doPost(context, "/h5/encrypt_api/register.php",
                params("LOGIN_ACCOUNT", other, "PASSWORD", "a+b&cd1", "PASSWORD1", "a+b&cd1"), null, cb)));
        // form values with a plus sign and an ampersand
        assertEquals(0, status(cb -> YdHttpRequestAsyTask.newInstance().doPost(LOGIN,
                params("do", "login", "username", other, "password", "a+b&cd1"), cb)));
        // The same login through the master task, first by POST and then by GET.
        assertEquals(0, status(cb -> YdMasterAsyTask.newInstance().doPost(context, LOGIN,
                params("do", "login", "username", other, "password", "a+b&cd1"), cb)));
        assertEquals(0, status(cb -> YdMasterAsyTask.newInstance().doGET(LOGIN,
                params("do", "login", "username", other, "password", "a+b&cd1"), cb)));
    }
}
