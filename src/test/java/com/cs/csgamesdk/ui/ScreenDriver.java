/*
 * Static helpers shared by the UI tests. start builds an activity and initialises the SDK on it;
 * register, bindPhone and send post to the server through the SDK's own HTTP task; login goes
 * through CSLogin and polls until the SDK reports the account logged in. Every wait runs
 * Robolectric's main looper in 100 ms steps while real time passes, up to 300 steps, because the
 * SDK's requests answer on background threads and its click and pay guards compare wall-clock
 * times. The static activity set by start is read by almost every other helper, so start must come
 * first in each test. Taps are spaced through lastClick to stay past the one-second click guards.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ClickUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Drives the CS SDK's screens as the game and the user would: init, login through CSLogin
 * against the stand-in server, taps on the float button, dialogs found by their view names.
 */
public final class ScreenDriver {
    /**
     * An identity number with which certification succeeds, used where an account must end up
     * certified.
     */
    public static final String ADULT_ID = "11010519491231002X";
    /**
     * Set by start; id, send, login and floatButton all read it, so they act on the previous
     * test's activity until start runs.
     */
    public static Activity activity;
    /**
     * Wall-clock time of the last tap by click, clickItem or tapFloatButton; starting at 0 makes
     * the first wait negative, which sleep turns into none.
     */
    private static long lastClick;

    /** A started activity with the SDK initialised on it. */
    public static Activity start() {
        // The server runs before init so that init's requests are answered.
        StubServer.start();
        FloatMenuManager.getInstance().hideFloatMenu();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset so that login's wait cannot be met by an earlier test's login.
        CSGameSDK.isLogined = false;
        GameParams params = new GameParams();
        params.setGameId("6001");
        params.setGame("qj3mb");
        params.setReferer("9377");
        CSGameSDK.defaultSDK().init(activity, params);
        idle();
        return activity;
    }

    /** Registers a new account on the server (with a real name if idCard is given), returns its name. */
    public static String register(String idCard) {
        // nanoTime/1000 modulo 100,000,000 is 0 to 99,999,999, and adding 100,000,000 always gives
        // nine digits: 123456789012 µs gives 56789012, so the name is "ou156789012".
        String name = "ou" + (System.nanoTime() / 1000 % 100000000L + 100000000L);
        if (idCard == null) {
            send("/h5/register.php", "LOGIN_ACCOUNT", name, "PASSWORD", "abc123", "PASSWORD1", "abc123");
        } else {
            // With an identity number the account is registered with a real name, so login asks
            // for no certification.
            send("/h5/register.php", "LOGIN_ACCOUNT", name, "PASSWORD", "abc123", "PASSWORD1", "abc123",
                    "ID_CARD_NUMBER", idCard, "NAME", "张三");
        }
        return name;
    }

    /** Logs in through the SDK's own login; waits until the banner has gone and the login's requests have answered. */
    public static void login(String name) {
        // The callback is left empty; success is found by polling below.
        new CSLogin(activity).login(name, "abc123", new CSCallback() {
            @Override
            public void onSuccess(int code, Object data) {
            }

            @Override
            public void onFailure() {
            }
        });
        // The saved user must also match, so a second login in one test is not taken as done by
        // the first account's state.
        waitUntil(() -> CSGameSDK.isLogined && name.equals(SharedPreferenceUtil.getPreference(activity, "user", "")));
        // Moves the looper's clock 2.1 s so that delayed messages posted during login, such as the
        // banner's removal, run now.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        settle();
    }

    /** Binds a phone to the logged-in account, as the bind dialog's two requests do. */
    public static String bindPhone() {
        // The same nine-digit number without its leading 1, after "135", gives 11 digits:
        // 156789012 becomes "13556789012".
        String phone = "135" + String.valueOf(System.nanoTime() / 1000 % 100000000L + 100000000L).substring(1);
        send("/h5/users/users_do.php", "do", "bind_cellphone", "step", "1", "cellphone", phone);
        send("/h5/users/users_do.php", "do", "bind_cellphone", "step", "2", "cellphone", phone,
                "captcha", StubServer.smsCode(phone));
        return phone;
    }

    /** The float button's view in the window manager, or null when it is hidden. */
    public static View floatButton() {
        // The float button is added as its own window, not to a dialog, so it is looked for among
        // the window manager's root views.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        for (View v : views) {
            View b = v.findViewById(id("iv_floatview_left"));
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** A tap on the float button: down and up at the same place. */
    public static void tapFloatButton() {
        View b = floatButton();
        assertNotNull("float button", b);
        // Waits so that at least 1100 ms separate this tap from the last; a negative wait becomes
        // none.
        sleep(1100 - (System.currentTimeMillis() - lastClick));
        long t = SystemClock.uptimeMillis();
        // Both events share down time t; the up comes 50 ms later at the same point, 10,10 within
        // the view.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Lets the main looper and the clock run until the condition holds, at most 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // Each round gives the looper 100 ms of its clock and background threads 100 ms of real
        // time; 300 rounds make the 30 s.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep(100);
        }
        // Checking once more also accepts a condition that became true in the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits (30 s at most) until every request started so far (the SDK's AsyncTasks run one at a
     * time on AsyncTask's serial executor) has answered and its answer has run on the main thread.
     */
    public static void settle() {
        // mActive is the serial executor's running task and is null between tasks; the executor's
        // own methods lock on it, hence the synchronized read.
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        BooleanSupplier quiet = () -> {
            synchronized (serial) {
                return ReflectionHelpers.getField(serial, "mActive") == null;
            }
        };
        for (int i = 0; i < 300; i++) {
            boolean answered = quiet.getAsBoolean();
            idle();
            // A callback run by idle can start a new request, so only quiet both before and after
            // the idle counts as settled.
            if (answered && quiet.getAsBoolean()) {
                return;
            }
            sleep(100);
        }
        throw new AssertionError("requests still running");
    }

    /** Waits out CSGameSDK.pay's guard, which drops a pay within 2 s of the last one (of any test). */
    public static void waitPayGuard() {
        // The guard's last time is static and shared by all tests: with a last pay at 10,000 and
        // now 11,000 this sleeps 1,100 ms.
        long last = ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTime");
        sleep(last + 2100 - System.currentTimeMillis());
    }

    /** The latest dialog, once it is showing and holds the view of that name. */
    public static Dialog waitFor(String viewName) {
        waitUntil(() -> {
            // Only the latest dialog is looked at; older dialogs still showing are ignored.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id(viewName)) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    public static int id(String name) {
        // getIdentifier gives 0 when no id of that name exists.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    public static String text(Dialog d, String name) {
        return ((TextView) d.findViewById(id(name))).getText().toString();
    }

    public static void type(Dialog d, String name, String text) {
        ((EditText) d.findViewById(id(name))).setText(text);
    }

    /** A tap, kept more than a second after the last one, as the click guards want. */
    public static void click(Dialog d, String name) {
        View v = d.findViewById(id(name));
        assertNotNull(name, v);
        sleep(1100 - (System.currentTimeMillis() - lastClick));
        // The click listener runs at once; idle then runs what it posted.
        v.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** A tap on the list or grid row whose text holds label. */
    public static void clickItem(Dialog d, String listName, String label) {
        AdapterView<?> list = (AdapterView<?>) d.findViewById(id(listName));
        // The adapter may only be set once a request has answered.
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh with no recycled view, and the built row is the one passed to
            // performItemClick.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(id("tv_menu_name"));
            // Menu grids name their label tv_menu_name and gift lists tv_gift_name, so both are
            // tried.
            name = name != null ? name : (TextView) row.findViewById(id("tv_gift_name"));
            if (label.equals(name == null ? null : name.getText().toString())) {
                sleep(1100 - (System.currentTimeMillis() - lastClick));
                list.performItemClick(row, i, i);
                lastClick = System.currentTimeMillis();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** A request of the test's own through the SDK's task (and its session cookie); its answer. */
    public static String send(String path, String... kv) {
        Map<String, Object> params = new HashMap<>();
        // Arguments are key, value pairs; a trailing key with no value is dropped.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // A one-element array lets the anonymous callback hand the answer back.
        final String[] answer = new String[1];
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, path, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onCancel() {
                // A cancelled request answers "" so the wait below still ends.
                answer[0] = "";
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(ms, 0));
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test.
            throw new AssertionError(e);
        }
    }
}
