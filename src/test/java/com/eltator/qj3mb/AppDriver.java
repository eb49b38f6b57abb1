package com.eltator.qj3mb;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.csgamesdk.ui.ScreenDriver;
import com.mu.MainActivityBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Drives the app as Android, the user and the game engine would: launch from FirstActivity, accept
 * the agreement, answer the permission request, let Version.json start MainActivity; then call
 * MainActivity's hooks and read what sendCallback hands the engine (its log, tag "MuGame").
 */
final class AppDriver {
    private static long lastCall;

    static FirstActivity first;

    /** Launches the app and accepts the SDK's privacy agreement as well. */
    static MainActivity launch() {
        MainActivity activity = start();
        view(dialogWith("cs_master_agree"), "cs_master_agree").performClick();
        idle();
        return activity;
    }

    /** From the launcher to MainActivity, as far as the SDK's first screen. */
    static MainActivity start() {
        StubServer.start();
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        click(dialogWith("android:id/message"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        if (asked != null) { // none when all were granted on an earlier start
            shadowOf(first.getApplication()).grantPermissions(asked.requestedPermissions);
            first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        Intent main = started(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        return activity;
    }

    /** The engine asks for a login; the user registers a new account in the SDK's dialog. */
    static String login(MainActivity activity) {
        askLogin(activity);
        return register();
    }

    /** The SDK lets a login through 3 s, a pay 2 s after the last of either. */
    static void askLogin(MainActivity activity) {
        sleepUntil(lastCall + 3100);
        lastCall = System.currentTimeMillis();
        activity.login();
    }

    static void pay(MainActivity activity, String json) {
        sleepUntil(lastCall + 2100);
        ScreenDriver.waitPayGuard();
        lastCall = System.currentTimeMillis();
        activity.pay(json);
    }

    /** Registers the name the server offers, with the agreement ticked as the server's setting has it. */
    static String register() {
        Dialog register = dialogWith("btn_register_register");
        TextView name = (TextView) view(register, "et_register_username");
        CheckBox agree = (CheckBox) view(register, "check_box");
        waitFor(() -> name.length() > 0 && agree.isChecked());
        String user = "\"userid\":\"" + name.getText() + "\"";
        view(register, "btn_register_register").performClick();
        String login = waitFor(() -> {
            String data = callback(MainActivityBase.CALLBACK_LOGIN);
            return data != null && data.contains(user) ? data : null;
        });
        ScreenDriver.settle(); // the login's own requests (its bulletin, the play-time limit) have answered
        return login;
    }

    /** Waits for an activity of that class to be started (other starts are passed over). */
    static Intent started(Class<?> activityClass) {
        return waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && activityClass.getName().equals(intent.getComponent().getClassName()) ? intent : null;
        });
    }

    /** The data of the last sendCallback of that type, or null. */
    static String callback(int type) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MuGame")) {
            if (item.msg.startsWith("sendCallback " + type + " ")) {
                found = item.msg.substring(("sendCallback " + type + " ").length());
            }
        }
        return found;
    }

    static boolean logged(String tag, String text) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        for (ShadowLog.LogItem item : items) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a dialog on screen that holds a view of that name (the latest such). */
    static Dialog dialogWith(String viewName) {
        return waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && view(shown.get(i), viewName) != null) {
                    return shown.get(i);
                }
            }
            return null;
        });
    }

    static View view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until probe gives a value (not null, not false); 30 s at most. */
    static <T> T waitFor(Supplier<T> probe) {
        for (int i = 0; i < 300; i++) {
            idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            sleep(100);
        }
        throw new AssertionError("timed out");
    }

    static void sleepUntil(long time) {
        sleep(Math.max(0, time - System.currentTimeMillis()));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
