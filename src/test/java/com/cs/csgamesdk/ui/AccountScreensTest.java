/*
 * Walks each account flow of the SDK's login screens as a user would. It finds dialogs by the
 * resource name of a view they hold, types into fields, taps with a pause between taps, and pumps
 * Robolectric's main looper until the expected toast or login result appears. Each flow makes one
 * recoverable mistake, checks the SDK's reaction, then corrects it and requires the game's login
 * callback to receive the right user. setUp starts StubServer and inits the SDK for game 6001 with
 * sdkType 0; tearDown settles pending work and clears the cached sdkType.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.OneKeyLoginUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The account jobs of the CS SDK, each driven as a user would from CSGameSDK.login against the
 * stand-in server, with one harmless mistake each; the result must reach the game's login callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Activity activity;
    /**
     * Set by the callback given in login(); it stays null until the game is told of a login.
     */
    private LoginResponse loggedIn;
    /**
     * Time of the last tap; it is static, so the one-second spacing also holds from one test into
     * the next.
     */
    private static long lastClick;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK keeps these login flags statically, so they are reset before each test.
        CSGameSDK.isLogined = false;
        CSGameSDK.isLogining = false;
        // Quick registration first, as the cached sdkType 0 selects.
        setSdkType("0");
        GameParams params = new GameParams();
        params.setGameId("6001");
        params.setGame("qj3mb");
        params.setReferer("9377");
        CSGameSDK.defaultSDK().init(activity, params);
        // Runs whatever init posted to the main looper before the test begins.
        idle();
    }

    @After
    public void tearDown() {
        ScreenDriver.settle();
        setSdkType(null);
    }

    // ---- the jobs ----

    @Test
    public void loginByNameAndPassword() {
        // The account is registered on the server directly, so only the login screen's own checks
        // are exercised.
        String name = unique("acc");
        serverRegister(name, "abc123");
        login();
        // From the first screen, which is quick registration under sdkType 0, over to the password
        // login screen.
        click(waitFor("txt_login"), "txt_login");
        Dialog d = waitFor("btn_login_login");
        // Login is refused while the agreement box is unticked (see switchingAccount), so the test
        // waits until the box is ticked.
        waitUntil(() -> checkBox(d).isChecked());
        type(d, "et_login_username", name);
        type(d, "et_login_password", "wrong1");
        click(d, "btn_login_login");
        // A wrong password comes back as a toast, and the screen stays open for another try.
        waitUntil(() -> ShadowToast.showedToast("密码错误"));
        type(d, "et_login_password", "abc123");
        click(d, "btn_login_login");
        assertLoggedIn(name);
    }

    @Test
    public void quickRegistration() {
        login();
        Dialog d = waitFor("btn_register_register");
        // The screen fills in a generated user name; the test reads it once both the name and the
        // ticked box are there.
        waitUntil(() -> text(d, "et_register_username").length() > 0 && checkBox(d).isChecked());
        String name = text(d, "et_register_username");
        // With the box unticked, register refuses with a toast, which is checked straight after
        // the tap.
        click(d, "check_box");
        click(d, "btn_register_register");
        assertTrue(ShadowToast.showedToast("请勾选同意协议，才能注册哦！"));
        click(d, "check_box");
        click(d, "btn_register_register");
        assertLoggedIn(name);
        // reported by the register screen; the login that follows made no account
        assertEquals(1, registerReports(name));
    }

    @Test
    public void registration() {
        String name = unique("reg");
        login();
        click(waitFor("txt_login"), "txt_login");
        click(waitFor("tv_register"), "tv_register");
        Dialog d = waitFor("et_register_username");
        // Pressing register with an empty name is refused with a toast.
        click(d, "btn_register_register");
        assertTrue(ShadowToast.showedToast("用户名不能为空或不能包含中文"));
        type(d, "et_register_username", name);
        type(d, "et_register_password", "abc123");
        click(d, "btn_register_register");
        assertLoggedIn(name);
    }

    @Test
    public void phoneLoginBySmsCode() {
        // A fixed prefix plus the first eight digits of a nine-digit unique number, e.g. 112345678
        // gives 11234567 and the phone 13811234567, so each run uses a new number.
        String phone = "138" + unique("").substring(0, 8);
        login();
        click(waitFor("tv_login_by_phone"), "tv_login_by_phone");
        Dialog d = waitFor("btn_mobile_login_step1");
        waitUntil(() -> checkBox(d).isChecked());
        type(d, "et_login_phone", phone);
        click(d, "cs_btn_get_auth_code");
        // StubServer records the code it sent, and the test reads it from there.
        waitUntil(() -> StubServer.smsCode(phone) != null);
        // Types a code that surely differs from the real one: 111111 if the sent code is 000000,
        // and 000000 otherwise.
        type(d, "et_validatecode", "000000".equals(StubServer.smsCode(phone)) ? "111111" : "000000");
        click(d, "btn_mobile_login_step1");
        waitUntil(() -> ShadowToast.showedToast("验证码错误或已过期"));
        type(d, "et_validatecode", StubServer.smsCode(phone));
        click(d, "btn_mobile_login_step1");
        assertLoggedIn(phone);
        // the code login made the account: its answer's is_register reports it
        assertEquals(1, registerReports(phone));
        // Only the last four digits of the saved phone are compared (substring(7) of an 11-digit
        // number).
        assertTrue(((String) SharedPreferenceUtil.getPreference(activity, "cs_phone", "")).endsWith(phone.substring(7)));
    }

    @Test
    public void phoneLoginByPassword() {
        String phone = "139" + unique("").substring(0, 8);
        serverRegister(phone, "abc123");
        login();
        click(waitFor("tv_login_by_phone"), "tv_login_by_phone");
        Dialog d = waitFor("btn_mobile_login_step1");
        waitUntil(() -> checkBox(d).isChecked());
        type(d, "et_login_phone", phone);
        click(d, "btn_mobile_login_step1");
        // The phone step leads on to a code screen, and this link switches it to password login.
        click(waitFor("cs_tv_mobile_login_by_password"), "cs_tv_mobile_login_by_password");
        Dialog p = waitFor("et_login_password");
        // An empty password is refused with a toast.
        click(p, "btn_mobile_login_step2");
        assertTrue(ShadowToast.showedToast("密码不能为空！"));
        type(p, "et_login_password", "abc123");
        click(p, "btn_mobile_login_step2");
        assertLoggedIn(phone);
    }

    @Test
    public void oneKeyPhoneLogin() {
        String phone = "137" + unique("").substring(0, 8);
        // One-key login first; the one-key helper is then initialised with READ_PHONE_STATE
        // granted.
        setSdkType("2");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OneKeyLoginUtils.init(app);
        OneKeyLoginUtils.startPreInit(app);
        idle();
        // no number on the device: the one-key button falls back to quick registration
        login();
        // The one-key screen is found by cs_tv_phone, but the tap goes to its register button.
        click(waitFor("cs_tv_phone"), "btn_register_register");
        // Closes the quick-registration screen that the fallback opened.
        waitFor("rl_register_bottom").dismiss();
        // Gives the shadow TelephonyManager a line number, and initialises the one-key helper
        // again so that it can see the number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
        OneKeyLoginUtils.init(app);
        OneKeyLoginUtils.startPreInit(app);
        idle();
        login();
        Dialog k = waitFor("cs_tv_phone");
        // With the agreement box unticked, one-key login refuses with a toast.
        click(k, "check_box");
        click(k, "btn_register_register");
        assertTrue(ShadowToast.showedToast("请勾选同意协议，才能登录哦！"));
        click(k, "check_box");
        click(k, "btn_register_register");
        assertLoggedIn(phone);
        assertEquals(1, registerReports(phone));
    }

    @Test
    public void autoLoginOfLastAccountAndChoosingAnother() {
        // Two accounts are saved locally in this order, and the second one is saved with a wrong
        // password.
        String first = unique("aa"), last = unique("ab");
        serverRegister(first, "abc123");
        serverRegister(last, "abc123");
        CommonUtil.saveLoginAccount(first, "abc123", "cslogin", "normal", "");
        CommonUtil.saveLoginAccount(last, "old123", "cslogin", "normal", "");
        // the last account is logged in without a screen; its saved password is stale
        login();
        waitUntil(() -> ShadowToast.showedToast("密码错误"));
        Dialog d = waitFor("btn_login_login");
        assertEquals(last, text(d, "et_login_username"));
        // Opens the saved-account dropdown as a PopupWindow, whose list holds Account items.
        click(d, "img_login_more");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(id("cs_lv_miltiaccount"));
        // Clicks the row whose Account has the first name, which fills that name into the field.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (first.equals(((Account) list.getAdapter().getItem(i)).getUserName())) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(first, text(d, "et_login_username"));
        waitUntil(() -> checkBox(d).isChecked());
        click(d, "btn_login_login");
        assertLoggedIn(first);
        // next start: the last account (now the chosen one) logs in by itself
        loggedIn = null;
        // The static flag is reset, so this login counts as a fresh start and logs in the account
        // just chosen.
        CSGameSDK.isLogined = false;
        login();
        assertLoggedIn(first);
    }

    @Test
    public void switchingAccount() {
        String first = unique("sa"), second = unique("sb");
        serverRegister(first, "abc123");
        serverRegister(second, "abc123");
        CommonUtil.saveLoginAccount(first, "abc123", "cslogin", "normal", "");
        final boolean[] loggedOut = new boolean[1];
        // The logout listener tells the test that the switch-account tap has ended the session.
        CSGameSDK.defaultSDK().setOnLogoutListener(activity, () -> loggedOut[0] = true);
        login();
        assertLoggedIn(first);
        click(waitFor("cs_relativeLayout_switch_account"), "cs_relativeLayout_switch_account");
        waitUntil(() -> loggedOut[0]);
        loggedIn = null;
        login();
        Dialog d = waitFor("btn_login_login");
        waitUntil(() -> checkBox(d).isChecked());
        // Unticks the agreement box so that the first login press is refused.
        click(d, "check_box");
        type(d, "et_login_username", second);
        type(d, "et_login_password", "abc123");
        click(d, "btn_login_login");
        assertTrue(ShadowToast.showedToast("请勾选已阅读协议"));
        click(d, "check_box");
        click(d, "btn_login_login");
        assertLoggedIn(second);
    }

    @Test
    public void visitorLoginFromTheOneKeyScreen() {
        setSdkType("2");
        login();
        // Tapping the one-key screen's phone-login link opens a registration screen that has a
        // visible back button.
        click(waitFor("cs_tv_phone"), "tv_login_by_phone");
        Dialog d = waitFor("rl_register_bottom");
        assertEquals(View.VISIBLE, d.findViewById(id("iv_back_dialog")).getVisibility());
        waitUntil(() -> text(d, "et_register_username").length() > 0 && checkBox(d).isChecked());
        String name = text(d, "et_register_username");
        // Clearing the generated name makes register refuse with a toast.
        type(d, "et_register_username", "");
        click(d, "btn_register_register");
        assertTrue(ShadowToast.showedToast("用户名不能为空或不能包含中文"));
        type(d, "et_register_username", name);
        click(d, "btn_register_register");
        assertLoggedIn(name);
    }

    @Test
    public void passwordRecoveryToANewPasswordThatLogsIn() {
        String name = unique("fp"), phone = "136" + unique("").substring(0, 8);
        // forgetPassword leaves the recovery screen open with the account's name already typed in.
        Dialog f = forgetPassword(name, phone);
        // A five-character name fails the length rule given in the toast.
        type(f, "et_login_username", "abcde");
        click(f, "btn_login_login");
        assertTrue(ShadowToast.showedToast("用户名6-20位字母 数字 下划线"));
        type(f, "et_login_username", name);
        click(f, "btn_login_login");
        Dialog p = waitFor("btn_modify_password");
        click(p, "cs_btn_get_auth_code");
        waitUntil(() -> ShadowToast.showedToast("发送成功"));
        String used = StubServer.smsCode(phone);
        type(p, "et_validatecode", used);
        // A two-character password is refused, and the dialog stays open.
        type(p, "et_new_password", "12");
        click(p, "btn_modify_password");
        waitUntil(() -> ShadowToast.showedToast("密码6-20位字母 数字 下划线"));
        assertTrue(p.isShowing());
        // the code is spent: a new one, and the corrected password
        click(p, "cs_btn_get_auth_code");
        // Waits until StubServer records a code other than the one already used.
        waitUntil(() -> !used.equals(StubServer.smsCode(phone)));
        type(p, "et_validatecode", StubServer.smsCode(phone));
        type(p, "et_new_password", "new456");
        click(p, "btn_modify_password");
        waitUntil(() -> ShadowToast.showedToast("修改密码成功！"));
        // After the password change the game's callback receives this account.
        assertLoggedIn(name);
    }

    @Test
    public void quickRecoveryThroughTheCodeAndNewPasswordSteps() {
        String name = unique("fq"), phone = "135" + unique("").substring(0, 8);
        Dialog f = forgetPassword(name, phone);
        // The quick path sends a code to the bound phone at once and opens the code step.
        click(f, "cs_txt_fast_find");
        Dialog c = waitFor("cs_tv_phone");
        assertTrue(ShadowToast.showedToast("发送成功"));
        type(c, "cs_edit_auth_code", StubServer.smsCode(phone));
        click(c, "btn_mobile_login_step2");
        Dialog p = waitFor("et_login_password");
        type(p, "et_login_password", "12");
        click(p, "btn_mobile_login_step2");
        assertTrue(ShadowToast.showedToast("密码6-20位字母 数字 下划线"));
        type(p, "et_login_password", "new789");
        click(p, "btn_mobile_login_step2");
        waitUntil(() -> !p.isShowing());
        // Once the password step closes, another screen with a step-2 button remains, and pressing
        // it completes the login.
        click(waitFor("btn_mobile_login_step2"), "btn_mobile_login_step2");
        assertLoggedIn(name);
    }

    @Test
    public void phoneLoginOnTheCodeStep() {
        String phone = "134" + unique("").substring(0, 8);
        login();
        click(waitFor("tv_login_by_phone"), "tv_login_by_phone");
        Dialog d = waitFor("btn_mobile_login_step1");
        waitUntil(() -> checkBox(d).isChecked());
        type(d, "et_login_phone", phone);
        click(d, "btn_mobile_login_step1");
        Dialog c = waitFor("cs_tv_mobile_login_by_password");
        waitUntil(() -> StubServer.smsCode(phone) != null);
        // A five-digit code is refused for its format.
        type(c, "cs_edit_auth_code", "12345");
        click(c, "btn_mobile_login_step2");
        assertTrue(ShadowToast.showedToast("验证码格式不正确"));
        type(c, "cs_edit_auth_code", StubServer.smsCode(phone));
        click(c, "btn_mobile_login_step2");
        assertLoggedIn(phone);
    }

    // ---- helpers ----

    /** An account with a bound phone, and the forget-password screen opened for it from the login screen. */
    private Dialog forgetPassword(String name, String phone) {
        serverRegister(name, "abc123");
        // Logs in through the SDK's task first, so the binding requests below act on this account;
        // step 2 uses the code StubServer recorded for step 1.
        send("/h5/login.php", "do", "login", "username", name, "password", "abc123");
        send("/h5/users/users_do.php", "do", "bind_cellphone", "step", "1", "cellphone", phone);
        send("/h5/users/users_do.php", "do", "bind_cellphone", "step", "2", "cellphone", phone,
                "captcha", StubServer.smsCode(phone));
        login();
        click(waitFor("txt_login"), "txt_login");
        Dialog d = waitFor("txt_login_forget_password");
        type(d, "et_login_username", name);
        click(d, "txt_login_forget_password");
        return waitFor("cs_txt_fast_find");
    }

    /**
     * Starts the SDK's login with a callback that stores the result in loggedIn, then runs the
     * main looper once so the first screen or the auto-login can begin.
     */
    private void login() {
        CSGameSDK.defaultSDK().login(activity, new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse data) {
                loggedIn = data;
            }

            @Override
            public void onFailure() {
            }
        });
        idle();
    }

    private void assertLoggedIn(String name) {
        // Compares the user name, so a login of some other account does not satisfy the wait.
        waitUntil(() -> loggedIn != null && name.equals(loggedIn.getUsername()));
        assertTrue(CSGameSDK.isLogined);
    }

    /** The registrations of that account handed on to the data reports (the Douyin plugin logs each one). */
    private static long registerReports(String name) {
        // Counts the log entries under that tag whose message is exactly the register line for
        // this name; 1 means the registration was reported once.
        return ShadowLog.getLogsForTag("DouyinSdk").stream()
                .filter(l -> l.msg.equals("dyRegisterData " + name)).count();
    }

    /** Lets the main looper and the clock run (100 ms a step) until the condition holds, at most 30 s. */
    private void waitUntil(BooleanSupplier condition) {
        // Each of up to 600 steps advances looper time by 100 ms and sleeps 50 ms of real time,
        // about 30 s in all; the real sleep lets StubServer's answers arrive.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep(50);
        }
        // Checks once more, so a timeout fails here with this message instead of later on a null.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The newest showing dialog with a view of that name, once there is one. */
    private Dialog waitFor(String viewName) {
        // The condition's result is thrown away, so the dialog is looked up a second time.
        waitUntil(() -> showing(viewName) != null);
        return showing(viewName);
    }

    private Dialog showing(String viewName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog to the oldest and skips dismissed ones, so an older screen
        // with the same view name is not returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id(viewName)) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private int id(String name) {
        // Resolves view names to ids at run time, since the test refers to views by their layout
        // names.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private CheckBox checkBox(Dialog d) {
        return (CheckBox) d.findViewById(id("check_box"));
    }

    private String text(Dialog d, String name) {
        return ((TextView) d.findViewById(id(name))).getText().toString();
    }

    private void type(Dialog d, String name, String text) {
        ((EditText) d.findViewById(id(name))).setText(text);
    }

    /** A tap; taps on the same screen are kept more than a second apart, as the click guards want. */
    private void click(Dialog d, String name) {
        // Sleeps off the rest of 1100 ms since the last tap, and sleep turns a negative remainder
        // into 0; e.g. a tap 300 ms ago means an 800 ms sleep.
        sleep(1100 - (System.currentTimeMillis() - lastClick));
        View v = d.findViewById(id(name));
        // Fails with the view's name if the dialog has no such view.
        assertNotNull(name, v);
        v.performClick();
        lastClick = System.currentTimeMillis();
        // Runs the work that the click posted right away.
        idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(ms, 0));
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure, since the helper cannot throw a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static String unique(String prefix) {
        // Microseconds modulo 10^8 plus 10^8 always give nine digits starting with 1: 123456789012
        // µs gives 56789012 + 100000000 = 156789012, so "acc" becomes acc156789012.
        return prefix + (System.nanoTime() / 1000 % 100000000L + 100000000L);
    }

    private void serverRegister(String name, String password) {
        // Registers the account at the register endpoint without going through any screen.
        send("/h5/register.php", "do", "register", "LOGIN_ACCOUNT", name, "PASSWORD", password, "PASSWORD1", password);
    }

    /** A request of the test's own, through the SDK's task (and its session cookie). */
    private void send(String path, String... kv) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        final boolean[] done = new boolean[1];
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, path, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                done[0] = true;
            }

            @Override
            public void onCancel() {
                done[0] = true;
            }
        });
        // Either callback ends the wait, and the answer's body is ignored.
        waitUntil(() -> done[0]);
    }

    /** sdk.properties sdkType as CommonUtil caches it: "0" quick registration first, "2" one-key login first. */
    private static void setSdkType(String type) {
        // CommonUtil keeps sdkType in a private static field, so it is written by reflection;
        // tearDown writes null back.
        try {
            Field f = CommonUtil.class.getDeclaredField("sdkType");
            f.setAccessible(true);
            f.set(null, type);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
