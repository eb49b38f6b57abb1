/*
 * Shows a dialog for one-tap login with the device's phone number, with links to account login,
 * guest quick registration and customer service. Each path first asks EmulatorDetector whether
 * login or registration is limited. The one-tap button also needs the agreement flag and two
 * stored init codes before OneKeyLoginUtils opens the authority page; mobileLogin then posts the
 * token it returns to the server. A new account is handed to CSLogin with the returned
 * credentials. An existing account is saved to preferences and ACache, reported to
 * CSLoginResultController and greeted by loginSuccess, which two seconds later asks the server
 * whether to show real-name certification.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.CSOneKeyLoginCallback;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.AiqiyiSDKUtils;
import com.cs.csgamesdk.util.AppUtil;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSActionReportUtils;
import com.cs.csgamesdk.util.CSAntiAddictionUtils;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DouYinDataUtils;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.OneKeyLoginUtils;
import com.cs.csgamesdk.util.RedBagManager;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtils;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CSOneKeyMobileLogin extends BaseDialog {
    /**
     * Used for preferences, toasts and every follow-up dialog, and cast to Activity on the
     * existing-account path, so it must be an Activity there or the cast throws.
     */
    private Context mContext;
    private TextView mTxtBackLogin;
    private Button mBtnOneKeyLogin;
    private TextView tvPhone;
    private CheckBox check_box;
    /**
     * Tracks consent separately from the CheckBox; it starts true together with setChecked(true),
     * and every click on the box flips both.
     */
    private boolean isChecked;
    private TextView tvUserAgreement;
    private TextView tvLoginByPhone;
    private TextView tvOnlineService;

    public CSOneKeyMobileLogin(Context context) {
        super(context, 0.9f);
        this.mContext = context;
    }

    public CSOneKeyMobileLogin(Context context, String name, String idCard) {
        super(context, 0.9f);
        this.mContext = context;
    }

    @Override
    protected void findViewById() {
        mTxtBackLogin = (TextView) findViewById("txt_login_phone");
        mBtnOneKeyLogin = (Button) findViewById("btn_register_register");
        tvPhone = (TextView) findViewById("cs_tv_phone");
        // The phone label is only filled and made visible when a non-empty "mobile" preference
        // exists; otherwise it keeps the layout's own visibility.
        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "mobile", ""))) {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText((String) SharedPreferenceUtil.getPreference(mContext, "mobile", ""));
        }
        check_box = (CheckBox) findViewById("check_box");
        isChecked = true;
        tvUserAgreement = (TextView) findViewById("tv_user_agreement");
        tvLoginByPhone = (TextView) findViewById("tv_login_by_phone");
        tvOnlineService = (TextView) findViewById("tv_online_service");
        tvUserAgreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
        // Despite its field name, this link reports button action 5 with the guest-login label and
        // opens CSQuickRegister, but only when the emulator login check does not limit it.
        tvLoginByPhone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CSActionReportUtils.reportButtonClickAction(mContext, 5, "游客登录", 0);
                EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                    @Override
                    public void hasLimited(boolean hasDetect) {
                        if (hasDetect) {
                            Toast.makeText(mContext, "模拟器不允许登录，请到手机端登录", Toast.LENGTH_LONG).show();
                        } else {
                            dismiss();
                            CSQuickRegister csQuickRegister = new CSQuickRegister(mContext);
                            csQuickRegister.show();
                        }
                    }
                });
            }
        });
        tvOnlineService.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Leaving for customer service abandons the login flow, so the shared isLogining
                // flag is cleared before the contact dialog opens.
                dismiss();
                CSGameSDK.isLogining = false;
                CSContactServiceDialog dialog = new CSContactServiceDialog(mContext);
                dialog.show();
            }
        });
        check_box.setChecked(true);
    }

    @Override
    protected void processLogic() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 ignores auto-repeat from a held key. Returning false lets
                // the dialog keep dispatching the key, so onKeyDown below also reports a login
                // failure.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }


    @Override
    protected void setListener() {
        check_box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The CheckBox toggles its own checked state on click, so flipping isChecked here
                // keeps the two in step.
                if (!isChecked) {
                    isChecked = true;
                } else if (isChecked) {
                    isChecked = false;
                }
            }
        });
        mTxtBackLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //返回账号登录界面
                EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                    @Override
                    public void hasLimited(boolean hasDetect) {
                        if (hasDetect) {
                            Toast.makeText(mContext, "模拟器不允许登录，请到手机端登录", Toast.LENGTH_LONG).show();
                        } else {
                            backLogin();
                        }
                    }
                });
            }
        });
        mBtnOneKeyLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The consent check runs before any action report or emulator check, so a refused
                // tap leaves no trace besides the toast.
                if (!isChecked) {
                    Toast.makeText(mContext, "请勾选同意协议，才能登录哦！", Toast.LENGTH_LONG).show();
                    return;
                }
                CSActionReportUtils.reportButtonClickAction(mContext, 2, "本机号码一键登录", 0);
                // The register limit is checked rather than the login limit, because a one-tap
                // login may create a new account on the server.
                EmulatorDetector.isRegisterLimited(mContext, new EmulatorDetector.DetectCallback() {
                    @Override
                    public void hasLimited(boolean hasDetect) {
                        if (hasDetect) {
                            Toast.makeText(mContext, "模拟器不允许注册，请到手机端注册", Toast.LENGTH_LONG).show();
                        } else {
                            dismiss();
                            // Both codes default to 0 when never stored, so a device that never
                            // saved them always falls through to quick registration; only both
                            // equal to 1022 opens the authority page.
                            int initCode = (int) SharedPreferenceUtil.getPreference(mContext, "onekeylogin_init_code", 0);
                            int preInitCode = (int) SharedPreferenceUtil.getPreference(mContext, "onekeylogin_preinit_code", 0);
                            if (initCode == 1022 && preInitCode == 1022) {
                                OneKeyLoginUtils.startAuthorityPage(mContext, new CSOneKeyLoginCallback() {
                                    @Override
                                    public void getToken(String token) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("nickname", "");
                                        map.put("login_type", "一键授权");
                                        map.put("phone", "");
                                        ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click", 0, "", "手机一键登录", true), map);
                                        mobileLogin(token);
                                    }
                                });
                            } else {
                                // Reports action 19 before the fallback, so the quick-registration
                                // screen opened this way can be told apart from a normal guest
                                // tap.
                                CSActionReportUtils.reportButtonClickAction(mContext, 19, "获取不到手机号码,跳转到快速注册界面", 0);
                                CSQuickRegister csQuickRegister = new CSQuickRegister(mContext);
                                csQuickRegister.show();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_phone_one_key_login");
    }

    /**
     * Builds a signed form around the one-tap token, posts it to /h5/localMobileLogin.php, and in
     * the callback either registers through CSLogin or completes an existing-account login.
     */
    private void mobileLogin(String token) {
        // Set before the request so code elsewhere that reads Constant.REGISTER_TAG sees this
        // flow's value.
        Constant.REGISTER_TAG = 2;
        String deviceModel = android.os.Build.MODEL;
        String os = "Android " + android.os.Build.VERSION.RELEASE;//设备系统
        String netWorkType = NetWorkUtil.getNetworkType(getContext());
        String referer_ex = StatisticsManager.getReferer(getContext());
        String ad_param = StatisticsManager.getAdParam(getContext());
        String appId = AppUtil.getMetaValue(getContext(), "app_id");
        String device_imei = DevicesUtil.getIMEI(mContext);
        // Falls back to the stored randomIMEI when the device gives none; the result also goes
        // into the sign.
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = (String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", "");
        }
        // Keeps the first 10 digits of the 13-digit millisecond clock, which gives whole seconds;
        // the same string is sent as "time" and hashed into "sign".
        String signTime = ("" + System.currentTimeMillis()).substring(0, 10);
        String game = CSGameSDK.mGameParams.getGameId();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("do", "register");
        parameters.put("return_json", "2");
        parameters.put("channel_token", token);
        parameters.put("device_imei", device_imei);
        parameters.put("is_ajax", "1");
        parameters.put("register", "1");
        parameters.put("client", "1");
        parameters.put("platform", "3");
        // A new random UUID is made for every request, so it does not identify the device across
        // logins.
        parameters.put("uuid", UUID.randomUUID().toString());
        parameters.put("ver", DevicesUtil.getVersionName(getContext()));
        parameters.put("sdkver", "v4.1.1");
        parameters.put("device_model", deviceModel);
        parameters.put("device_os", os);
        parameters.put("device_network", netWorkType);
        parameters.put("referer_ex", referer_ex);
        parameters.put("ad_param", ad_param);
        parameters.put("app_id", appId);
        // This second put replaces the earlier "client" value of "1", so the request carries
        // "android".
        parameters.put("client", "android");
        parameters.put("time", signTime);
        // The digest concatenates a fixed prefix, the game id, device_imei, the referer and
        // signTime in that order; device_imei and time travel in the form, so changing any of them
        // changes the sign.
        parameters.put("sign", MD5.getMD5("LOGIN_SIGN_KEY_PLACEHOLDER" + game + device_imei + CSGameSDK.mGameParams.getReferer() + signTime));
        if (CSGameSDK.mGameParams != null) {
            // A null referer or game id is sent as an empty string rather than left out of the
            // form.
            parameters.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer());
            parameters.put("gid", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId());
        }
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/localMobileLogin.php", parameters, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // These defaults stay ("" and 1) unless the existing-account branch finishes, and
                // they feed the result report at the end.
                String username = "";
                int status = 1;
                try {
                    Log.e("tag", "一键登录");
                    JSONObject object = new JSONObject(response);
                    // On this endpoint a status of 1 means success; "data" arrives as a JSON
                    // string and is parsed a second time.
                    if (object.getInt("status") == 1) {
                        JSONObject jsdata = new JSONObject(object.getString("data"));
                        SharedPreferenceUtil.savePreference(mContext, "user", jsdata.getString("username"));
                        CSActionReportUtils.reportButtonClickAction(mContext, 12, "点击本机号码一键登录成功登录", 0);
                        // A register value of "1" marks a freshly created account. Trackers record
                        // a registration, anti_age is reset to 0, and CSLogin logs in with the
                        // returned username and password; its callbacks do nothing here.
                        if (jsdata.getString("register").equals("1")) {
                            dismiss();
                            SharedPreferenceUtil.savePreference(mContext, "anti_age", 0);
                            //-------是否是初次注册
                            GismDataUtil.onGismSdkRegister("mobile");
                            BaiduDataUtils.onBaiduSdkRegister();
                            KSDataUtils.onKSRegister();
                            ToutiaoSDKUtils.collectToutiaoRegister(jsdata.getString("username"));
                            DouYinDataUtils.dyRegisterData(mContext, jsdata.getString("username"));
                            AiqiyiSDKUtils.collectAiqiyiRegister();
                            CSLogin csLogin = new CSLogin(mContext);
                            csLogin.login(jsdata.getString("username"), jsdata.getString("password"), new CSCallback() {
                                @Override
                                public void onSuccess(int status, Object data) {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                            // new accounts finish through CSLogin, which reports on its own
                            return;
                        } else {
                            // An existing account is marked logged in, the logout marker is
                            // cleared and old_phone_one_key_login is recorded before the login
                            // trackers run.
                            CSGameSDK.isLogined = true;
                            SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);
                            SharedPreferenceUtil.savePreference(mContext, "old_phone_one_key_login", true);
                            ToutiaoSDKUtils.collectToutiaoLogin(mContext, jsdata.getString("username"));
                            ToutiaoSDKUtils.setUserUniqueID(jsdata.getString("username"));
                            GDTDataUtils.setUserUniqueID(mContext, jsdata.getString("username"));
                            DouYinDataUtils.dyLoginData((Activity) mContext, jsdata.getString("username"));
                            AiqiyiSDKUtils.collectAiqiyiLogin(mContext);
                            BaiduDataUtils.onBaiduSdkLogin();
                            SharedPreferenceUtil.savePreference(getContext(), "user", jsdata.getString("username"));
                            // The same session_id is stored under both "sid" and "yd_sessionId".
                            // jwt_token is read with optString, so a missing key stores an empty
                            // string instead of throwing.
                            SharedPreferenceUtil.savePreference(mContext, "sid", jsdata.getString("session_id"));
                            SharedPreferenceUtil.savePreference(mContext, "cs_jwt_token", jsdata.optString("jwt_token"));
                            SharedPreferenceUtil.savePreference(mContext, "yd_sessionId", jsdata.getString("session_id"));
                            SharedPreferenceUtil.savePreference(mContext, "yd_token", jsdata.getString("token"));
                            // Red-bag setup only happens when the switch string is exactly "true".
                            if (CommonUtil.isRedBagSwitch(mContext).equals("true")) {
                                RedBagManager.createRedBagAccount(mContext);
                                RedBagManager.setSessionId(jsdata.getString("session_id"));
                            }
                            ACache mCache = ACache.get(getContext());
                            mCache.put("sessionId", jsdata.getString("session_id"));
                            mCache.put("sign", "1");
                            // The account is saved with an empty password, so a later reuse of it
                            // relies on the session or jwt token rather than a stored password.
                            CommonUtil.saveLoginAccount(jsdata.getString("username"), "", "cslogin", "mobile", jsdata.optString("jwt_token"));
                            dismiss();
                            CSGameSDK.isLogining = false;
                            // Each getString here throws JSONException if its key is missing,
                            // which sends control to the catch below and skips the success
                            // callback.
                            LoginResponse data = new LoginResponse();
                            data.setUsername(jsdata.getString("username"));
                            data.setSessionId(jsdata.getString("session_id"));
                            data.setTimestamp(jsdata.getString("timestamp"));
                            data.setToken(jsdata.getString("token"));
                            data.setRegister_time(jsdata.getString("register_time"));
                            CSLoginResultController.loginSuccessCallBack(data);
                            // Any non-zero age sets the id_card preference to a fixed value; an
                            // age of 0 leaves it untouched.
                            if (jsdata.getInt("age") != 0) {
                                SharedPreferenceUtil.savePreference(mContext, "id_card", "111111");
                            }
                            loginSuccess(jsdata.getString("username"));
                            final SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(getContext());
                            // Registers a shake listener that reopens the floating menu whenever
                            // the device is shaken after login.
                            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                @Override
                                public void onShake() {
                                    System.out.println("shake");
                                    FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
                                    floatMenuManager.showFloatMenu(mContext);
                                }
                            });

                            CSAntiAddictionUtils.setGameLimited(mContext);

                            // Status and username are set only after every step above has
                            // succeeded, so the report below counts only full logins as success.
                            status = 0;
                            username = jsdata.getString("username");
                        }
                    } else {
                        // The server's msg is shown to the user and status stays 1, so the report
                        // below carries the raw response.
                        CommonUtil.showMessage(getContext(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any failure, including an unparsable response, clears isLogined and shows a
                    // generic network-error toast; the result is still reported below.
                    e.printStackTrace();
                    CSGameSDK.isLogined = false;
                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                }
                // Event 393 is sent for failures and existing-account logins alike; its detail is
                // the username on success and the raw response otherwise.
                Map<String, Object> tMap = new TreeMap<>();
                tMap.put("username", username);
                tMap.put("isMobileLogin", "false");
                tMap.put("isMobileLoginbyToken", "true");
                ReportCenterManager.getInstance().reportEvent(new EventItem(393,
                        "mobile_authority_login_result", status, CSGameSDK.mGameParams.getReferer() == null
                        ? "" : CSGameSDK.mGameParams.getReferer(), status == 0 ? username : response, true), tMap);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows a non-cancelable success dialog, then after about two seconds closes it, shows the
     * floating menu and asks dialog_switch.php whether a real-name certification dialog should
     * follow.
     */
    private void loginSuccess(String username) {
        CSLoginSuccessDialog csLoginSuccessDialog = new CSLoginSuccessDialog(mContext, username);
        csLoginSuccessDialog.setCancelable(false);
        csLoginSuccessDialog.show();
        // The tick callback is empty, so only onFinish matters, about 2000 ms after start.
        new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the success dialog was already closed some other way, the floating menu and
                // the certification check are both skipped.
                if (csLoginSuccessDialog.isShowing() == true) {
                    csLoginSuccessDialog.dismiss();
                    floatMenuManager();

                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("gameId", CSGameSDK.mGameParams.getGameId());
                    parameters.put("username", username);
                    // shownTotal sends the dialogidcard counter as it was before this request, as
                    // a string.
                    parameters.put("shownTotal", SharedPreferenceUtil.getPreference(mContext, "dialogidcard", 0) + "");
                    parameters.put("referer", CSGameSDK.mGameParams.getReferer());
                    parameters.put("version", DevicesUtil.getVersionCode(mContext));
                    parameters.put("do", "auth");
                    // This sign concatenates game id, username and a fixed suffix, a different
                    // order from the login sign.
                    String sign = CSGameSDK.mGameParams.getGameId() + username + "AUTH_SIGN_KEY_PLACEHOLDER";
                    parameters.put("sign", MD5.getMD5(sign));
                    CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/dialog_switch.php", parameters, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Unlike the login endpoint, this one treats status "0" as
                                // success, and it compares status as a string; switch must also be
                                // "1".
                                if ("0".equals(jsonObject.optString("status"))) {
                                    JSONObject jsonDatas = jsonObject.getJSONObject("data");
                                    if ("1".equals(jsonObject.optJSONObject("data").optString("switch"))) {
                                        int forceOpen = 0;
                                        int count=(int) SharedPreferenceUtil.getPreference(mContext,"dialogidcard",0);
                                        // getInt throws if forceOpen is missing; the catch below
                                        // then swallows it and no certification dialog appears.
                                        forceOpen = jsonDatas.getInt("forceOpen");
                                        // A forced dialog does not raise the counter. Otherwise
                                        // the counter goes up first: with dialogidcard at 2,
                                        // shownTotal sent "2" and 3 is stored before the optional
                                        // dialog opens.
                                        if (forceOpen == 1) {
                                            //强制实名
                                            realnameCertification(forceOpen);
                                        } else {
                                            SharedPreferenceUtil.savePreference(mContext, "dialogidcard", count+1);
                                            realnameCertification(forceOpen);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }.start();
    }

    private void floatMenuManager() {
        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
        floatMenuManager.showFloatMenu(getContext());

    }

    private void realnameCertification(int forceOpen) {
        // forceOpen is passed through unchanged, so CSRealnameCertification decides how the forced
        // and optional cases differ.
        CSRealnameCertification csRealnameCertification = new CSRealnameCertification(mContext, forceOpen);
        csRealnameCertification.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of a back press reports a login failure, so the matching key-up
        // does not report it again; default handling then continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CSLoginResultController.loginFailureCallBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes this dialog before showing CSLogin, then reports action 8 with the existing-account
     * label.
     */
    private void backLogin() {
        dismiss();
        CSLogin login = new CSLogin(mContext);
        login.show();
        CSActionReportUtils.reportButtonClickAction(mContext, 8, "已有账号", 0);
    }
}
