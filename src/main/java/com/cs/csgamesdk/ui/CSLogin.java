/*
 * Shows the account-and-password login dialog and runs both login requests behind it. On start it
 * asks the server for the agreement settings, which set the agreement checkbox and the two
 * agreement links, and it fills the username and password from the most recent account in the
 * "cslogin" store. The login button checks, in order, that the agreement is accepted, that this is
 * not a fast repeat click and that the emulator check passes. It then picks one of two requests: a
 * phone token login when a phone login was recorded and the typed name matches a stored phone, or
 * else a username/password login. Both requests gather device fields, encrypt them with RSA and
 * POST them, then save the session data to preferences and ACache. On success they close the
 * dialog, notify the game, and start the success dialog, the bulletin, the float menu and the
 * real-name check.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.MultiAccountPopupWindow;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.AiqiyiSDKUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSActionReportUtils;
import com.cs.csgamesdk.util.CSAntiAddictionUtils;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ConfigUtils;
import com.cs.csgamesdk.util.DateCompareUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DouYinDataUtils;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.RSAUtil;
import com.cs.csgamesdk.util.RedBagManager;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtils;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseDialog whose views are bound in findViewById, whose start-up work runs in processLogic and
 * whose click handlers are set in setListener; the overridden hooks are called by the base class,
 * which is not shown.
 */
public class CSLogin extends BaseDialog {
    private String TAG = "CSLogin";
    private CheckBox check_box;
    private Button btn_login;
    private EditText et_username;
    private EditText et_password;
    private Button btn_local_phonenum_login;
    private ImageView cs_iv_custom_service;
    /**
     * 点击图标切换多账号登录
     */
    private ImageView mImgLoginMore;
    private RelativeLayout mRlayoutUserName;
private TextView tv_private_agreement,tvUserAgreement;
    /**
     * Whether the user has accepted the agreements; the login button does nothing but show a toast
     * while this is false. It flips on each checkbox click, and the agreement request sets it
     * together with the checkbox, so the two start out matching.
     */
    private boolean isChecked;
    private TextView txt_login_forget_password;
    private String loginType;
    /**
     * JWT token for the phone token login path. It is read from the "cs_jwt_token" preference in
     * initAccount and replaced by the chosen entry's token in the multi-account popup.
     */
    private String token;
    private TextView mMobileLogin;
    /**
     * userUrl and privateUrl stay null until the agreement request succeeds, and the link handlers
     * fall back to fixed pages in that case. registerTime is set from a successful login response
     * before loginSuccess runs, so bulletin can compare it with the notice's time window.
     */
    private String userUrl, privateUrl, registerTime;
    private ImageView ivBack;
    private TextView tv_register;
    /**
     * mContext and mActivity hold the same object: the constructor casts the context to Activity,
     * so passing any other Context throws ClassCastException.
     */
    private Context mContext;
    private Activity mActivity;

    public CSLogin(Context context) {
        super(context, 0.9f);
        mContext = context;
        mActivity = (Activity) context;
    }


    /**
     * Looks views up by resource name rather than by id and attaches the listeners that need no
     * other state. The back arrow closes this dialog and reopens the one-key phone login when
     * CommonUtil.isOnekeyLogin allows it, otherwise the quick-register dialog.
     */
    @Override
    protected void findViewById() {
        btn_login = (Button) findViewById("btn_login_login");
        et_username = (EditText) findViewById("et_login_username");
        et_password = (EditText) findViewById("et_login_password");
        mImgLoginMore = (ImageView) findViewById("img_login_more");
        mRlayoutUserName = (RelativeLayout) findViewById("login_rlayout_username");
        txt_login_forget_password = (TextView) findViewById("txt_login_forget_password");
        check_box = (CheckBox) findViewById("check_box");
        ivBack = (ImageView) findViewById("iv_back_dialog");
        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                //返回进入注册和手机号登录中
                if (CommonUtil.isOnekeyLogin(mContext)) {
                    CSOneKeyMobileLogin mobile = new CSOneKeyMobileLogin(mContext);
                    mobile.show();
                } else {
                    CSQuickRegister register = new CSQuickRegister(mContext);
                    register.show();
                }
            }
        });
        tv_private_agreement = (TextView) findViewById("tv_private_agreement");
        tvUserAgreement = (TextView) findViewById("tv_user_agreement");
        tv_register = (TextView) findViewById("tv_register");
        mMobileLogin = (TextView) findViewById("tv_login_by_phone");
        cs_iv_custom_service = (ImageView) findViewById("cs_iv_custom_service");
      // Only the underline styling is guarded by these null checks; the listeners below are
      // attached to the same views without a check.
      if(tvUserAgreement!=null){
          tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      }
      if(tv_private_agreement!=null){
          tv_private_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      }
        tvUserAgreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When the agreement request has not filled userUrl (no answer yet, or it failed),
                // a fixed default page is used and kept in the field for later clicks; the dialog
                // gets mode 1 for the user agreement and 2 for the privacy policy.
                if (TextUtils.isEmpty(userUrl)){userUrl ="https://www.gameportal.example/yhxy.html";}
                    CSUserAgreementDialog agreementDialog = new CSUserAgreementDialog(mContext, userUrl, 1);
                    agreementDialog.show();
            }
        });
        tv_private_agreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (TextUtils.isEmpty(privateUrl)){ privateUrl = "http://www.gameportal.example/ysxy_self.php";}
                    CSUserAgreementDialog agreementDialog = new CSUserAgreementDialog(mContext, privateUrl, 2);
                    agreementDialog.show();

            }
        });
    }

    /**
     * The agreement request is asynchronous, so initAccount fills the fields before it returns,
     * and the checkbox state can change after the dialog is already visible.
     */
    @Override
    protected void processLogic() {
        //获取并展示协议内容
        doAgreementSettingRequest();
        initAccount();
        // Pressing back counts as a failed login for the game: the failure callback fires before
        // the dialog closes. Returning false still lets the dialog handle the key as usual.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The repeat-count test ignores the auto-repeat events sent while the key is held
                // down.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                            CSLoginResultController.loginFailureCallBack();
                    Log.e("tag", "事件监听返回");

                    dismiss();
                }
                return false;
            }
        });
        //登录弹窗上报pv
        ReportCenterManager.getInstance().reportEvent(new EventItem(422, "login_popup", 0, "",
                "账号登录", true), null);
    }

    /**
     * 填充cslogin里最近登录的账号
     */
    private void initAccount() {
        // Reads the newest entry of the "cslogin" account store, which login() writes after every
        // successful password login.
        Account account = CommonUtil.getLastLoginAccount("cslogin");
        //没有账号则什么都不填充在文本框
        if (account == null) {
            return;
        }
        //多账号登录
        List<Account> allAccount = CommonUtil.getAllAccount("cslogin");
        // The arrow that opens the account popup is shown only when more than one account is
        // stored; with one account there is nothing to switch to.
        if (allAccount.size() > 1) {
            mImgLoginMore.setVisibility(View.VISIBLE);
        }
        et_username.setText(account.getUserName());
        loginType = account.getLoginType();
        token = (String) SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", "");
        // The stored password is filled only while the last login has not expired as judged by
        // CommonUtil.isLoginExpired; otherwise the user must type it again.
        if (!CommonUtil.isLoginExpired(CommonUtil.getLastLoginAccount("cslogin").getLoginTime())) {
            et_password.setText(account.getPassword());
            // After a phone login the field shows a fixed mask instead of a password, because that
            // path logs in with the token. It is left empty only when both one-key flags are set.
            if ((boolean) SharedPreferenceUtil.getPreference(mContext, "mobileLoginTag", false)) {
                if ((boolean) SharedPreferenceUtil.getPreference(mContext, "old_phone_one_key_login", false)) {
                    if ((boolean) SharedPreferenceUtil.getPreference(mContext, "one_key_login_otherway_mobile_login", false)) {
                        et_password.setText("");
                    } else {
                        et_password.setText("*******");
                    }
                } else {
                    et_password.setText("*******");
                }
            }
        }
    }


    @Override
    protected void setListener() {
        // Toggles isChecked on each click instead of reading the checkbox state, so the flag stays
        // correct only while every change to the checkbox goes through here or through the
        // agreement request, which sets both.
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    isChecked = true;
                } else if (isChecked) {
                    isChecked = false;
                }
            }
        });

        txt_login_forget_password.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reports a button action with code 10 before the forgot-password dialog replaces
                // this one.
                CSActionReportUtils.reportButtonClickAction(mContext, 10, "忘记密码", 0);
                forgetPassword();
            }
        });

        tv_register.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                accessRegister();
            }
        });
        mMobileLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mobileLogin();
            }
        });
        cs_iv_custom_service.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goCustomServiceHint();
            }
        });

        mImgLoginMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                multiAccountShow();
            }
        });

        // Gates run in this order: agreement accepted, then the 1 s repeat-click guard, then the
        // asynchronous emulator check. The login request is sent only from inside the emulator
        // callback.
        btn_login.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isChecked) {
                    //防误触操作，1s内重复点击登录按钮会拦截点击事件，不登录
                    boolean isFastDoubleClick = ConfigUtils.isFastDoubleClick(DOUBLE_CLICK_INTERVAL);
                    if (isFastDoubleClick) {
                        Log.e(TAG, "===1s内重复点击登录按钮====");
                        return;
                    }
                    // Marks that this attempt came from the button, so the response handlers also
                    // send the success (16) or failure (17) button reports; the flag is never
                    // reset for this dialog instance.
                    click_login_tip = 1;
                    CSActionReportUtils.reportButtonClickAction(mContext, 9, "点击立即登录", 0);

                    EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean isLimited) {
                            if (!isLimited) {
                                String loginAccount = "账号密码";
                                Map<String, Object> map = new HashMap<>();
                                // The username is trimmed but the password is sent exactly as
                                // typed, including any spaces.
                                String username = et_username.getText().toString().trim();
                                //如果此手机号登录过，保存了mobileLoginTag，则直接拿access_token取登录，否则走账号密码登录
                                if ((boolean) SharedPreferenceUtil.getPreference(mContext, "mobileLoginTag", false)) {
                                    //判断是否手机号登录过
                                    if (CommonUtil.checkPhoneInAccount(mContext, username)) {
                                        loginAccount = "手机Token登录";
                                        map.put("phone", username);
                                        mobileTokenLogin(token);
                                    } else {
                                        map.put("account", username);
                                        accountLogin(username, et_password.getText()
                                                .toString());
                                    }
                                } else {
                                    map.put("account", username);
                                    accountLogin(username, et_password.getText()
                                            .toString());
                                }
                                // The click report goes out right after the request starts,
                                // without waiting for its result, and its label joins the chosen
                                // login kind with the username.
                                map.put("nickname", username);
                                map.put("login_type", loginAccount);
                                ReportCenterManager.getInstance().reportEvent(
                                        new EventItem(423, "login_click", 0, "", loginAccount + username, true)
                                        , map);
                            } else {
                                // When the emulator check reports a limit, no request is made and
                                // the dialog stays open.
                                Toast.makeText(mContext, "模拟器不允许登录，请安装到手机端登录", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "请勾选已阅读协议", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    @Override
    protected void loadLayout() {
        setContentView("cs_new_login");
    }

    /**
     * Each navigation helper closes this dialog before opening the next one, so only one dialog is
     * on screen at a time.
     */
    private void goCustomServiceHint() {
        dismiss();
        CSCustomServiceHint customServiceHint = new CSCustomServiceHint(mContext);
        customServiceHint.show();
    }


    private void forgetPassword() {
        dismiss();
        // Whatever is typed in the username field, even if empty, is passed on to prefill the
        // forgot-password dialog.
        CSForgetPassword forgetPassword = new CSForgetPassword(mActivity,
                et_username.getText().toString());
        forgetPassword.show();
    }

    private void mobileLogin() {
        dismiss();
        CSMobileLogin mobile = new CSMobileLogin(mContext);
        mobile.show();
    }

    /**
     * 多账号显示
     */
    private void multiAccountShow() {
        // The popup is sized to the width of the username row and dropped down under it, so it
        // lines up with the input field.
        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(mContext, mRlayoutUserName.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                // Choosing an entry overwrites both text fields and the token field, so the next
                // login click uses the selected account's stored password or token.
                if (account != null) {
                    et_username.setText(account.getUserName());
                    et_password.setText(account.getPassword());
                    loginType = account.getLoginType();
                    token = account.getJwt_token();
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        pop.showAsDropDown(mRlayoutUserName);
    }

    /**
     * The dialog always closes, but the register dialog opens only when the trial-package setting
     * is not "true"; in a trial package the click just closes the login.
     */
    private void accessRegister() {
        dismiss();
        if (!"true".equals(CommonUtil.getTrialPackage(mContext))) {
            CSRegister register = new CSRegister(mContext);
            register.show();
        }
    }

    /**
     * 请求登录方法
     *
     * @param username
     * @param password
     * @param csCallback
     */
    public void login(final String username, final String password,
                      final CSCallback csCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "login");
        params.put("username", username);
        params.put("password", password);
        params.put("return_json", "2");
        params.put("platform", 3);
        String device_imei = DevicesUtil.getIMEI(mContext);
        // When no IMEI can be read, a random id saved earlier under "randomIMEI" is sent instead;
        // if that was never saved, an empty string goes out.
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = (String) SharedPreferenceUtil.getPreference(mContext,
                    "randomIMEI", "");
        }
        params.put("device_imei", device_imei);
        params.put("device_model", android.os.Build.MODEL);
        params.put("device_os", "Android " + android.os.Build.VERSION.RELEASE);
        params.put("device_network", NetWorkUtil.getNetworkType(mContext));
        params.put("referer_ex", StatisticsManager.getReferer(mContext));
        params.put("ad_param", "");
        params.put("referer_param", "");
        params.put("device_resolution", DevicesUtil.getDisplay(mContext));
        params.put("device_carrier", DevicesUtil.getCarrierType(mContext));
        params.put("sdkver", "v4.1.1");
        params.put("uuid", UUID.randomUUID().toString());
        params.put("ver", DevicesUtil.getVersionName(mContext));
        params.put("client", "android");
        params.put("user_token", "1");
        // Keeps the first 10 digits of the millisecond clock, which drops its last three digits
        // and leaves whole seconds while the value has 13 digits.
        params.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));
        // The common device fields are added last, so they replace any earlier entry with the same
        // key.
        params.putAll(DevicesUtil.getpublicData(mContext));
        // 日志中不输出密码
        Map<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("password");
        Log.e("ydsdk", logParams.toString());
        // Without game parameters no request is sent and csCallback is never called, so the login
        // just stops with no feedback.
        if (CSGameSDK.mGameParams != null) {
            params.put(
                    "referer",
                    CSGameSDK.mGameParams.getReferer() == null ? ""
                            : CSGameSDK.mGameParams
                            .getReferer());
            params.put("gid",
                    CSGameSDK.mGameParams.getGameId() == null ? ""
                            : CSGameSDK.mGameParams.getGameId());
            Map<String, Object> encrypt_params = new HashMap<String, Object>();
            // HttpUtil.prepareParam turns the whole parameter map into one string, which is
            // RSA-encrypted and sent as the single "data" field next to "method".
            encrypt_params.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(params)));
            encrypt_params.put("method", "POST");

            CSGameSDKMasterAsyTask.newInstance().doPost(
                    mContext,
                    "/h5/encrypt_api/login.php",
                    encrypt_params,
                    "正在登陆中，请稍候...", new CSMasterHttpCallBack() {

                        /*
                        * status 返回状态码 0 成功 其他 失败
                        */
                        @Override
                        public void onResponse(String response) {
                            // The outcome starts as failure (1) with an empty message and becomes
                            // 0 only at the end of the success branch; the report after the try
                            // block uses these values.
                            int actionValue = 1;
                            String actionMsg = "";
                            Map<String, Object> tMap = new TreeMap<>();
                            try {
                                Log.e("tag", "登录成功返回：" + response);
                                final LoginResponse data = JSON.parseObject(response, LoginResponse.class);
                                // A reply that parses to null returns early with its own report,
                                // so the shared report at the end is skipped and only one result
                                // event is sent.
                                if (data == null) {
                                    //error
                                    Toast.makeText(mContext, "网络出错请稍后重试",
                                            Toast.LENGTH_LONG).show();
                                    tMap.put("username", username);
                                    tMap.put("isMobileLogin", "false");
                                    tMap.put("isMobileLoginbyToken", "false");
                                    ReportCenterManager.getInstance().reportEvent(new EventItem(207,
                                                    "account_login_login_result", 1, "",
                                                    "网络出错请稍后重试", true),
                                            tMap);
                                    return;
                                } else if ("0".equals(data.getStatus())) {// success
                                    csCallback.onSuccess(1, "ok");
                                    // Clearing the phone-login flag makes the next button click on
                                    // this dialog take the password path again.
                                    SharedPreferenceUtil.savePreference(mContext, "mobileLoginTag", false);
                                    CSGameSDK.isLogined = true;
                                    SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);
                                    // Hands the username to the third-party attribution and
                                    // analytics helpers so the login is counted in each of them.
                                    ToutiaoSDKUtils.collectToutiaoLogin(mContext, username);
                                    ToutiaoSDKUtils.setUserUniqueID(username);
                                    GDTDataUtils.setUserUniqueID(mContext, username);
                                    //爱奇艺ActiveCollect数据上报
                                    AiqiyiSDKUtils.collectAiqiyiLogin(mContext);

                                    //百度数据上报
                                    BaiduDataUtils.onBaiduSdkLogin();
                                    //快手数据上报
                                    KSDataUtils.onKsAppActive();
                                    DouYinDataUtils.dyLoginData(mActivity, username);
                                    registerTime = data.getRegister_time();
                                    // An is_register value of 1 means the server created the
                                    // account during this login, so registration is reported as
                                    // well; the Gism call is passed "mobile" even on this password
                                    // path.
                                    if (data.getIs_register() == 1) {
                                        Log.e("tag", "手机登录" + " is_register:" + data.getIs_register());
                                        ToutiaoSDKUtils.collectToutiaoRegister(data.getUsername());
                                        DouYinDataUtils.dyRegisterData(mContext, data.getUsername());
                                        AiqiyiSDKUtils.collectAiqiyiRegister();
                                        GDTDataUtils.register(mContext);
                                        //Gism数据上报
                                        GismDataUtil.onGismSdkRegister("mobile");
                                        //百度数据上报
                                        BaiduDataUtils.onBaiduSdkRegister();
                                        //KS数据上报
                                        KSDataUtils.onKSRegister();
                                        Map<String, Object> map = new TreeMap<>();
                                        map.put("username", username);
                                        map.put("isMobileLogin", "false");
                                        map.put("isMobileLoginbyToken", "false");
                                        ReportCenterManager.getInstance().reportEvent(
                                                new EventItem(390, "mobile_login_registration_result",
                                                        0, "", username, true), map);
                                    }
                                    // A missing token is stored as an empty string, so later reads
                                    // of "yd_token" never get null from this path.
                                    SharedPreferenceUtil.savePreference(mContext, "yd_token",
                                            TextUtils.isEmpty(data.getToken()) ? "" : data
                                                    .getToken());
                                    SharedPreferenceUtil.savePreference(mContext, "user", data
                                            .getUsername());
                                    SharedPreferenceUtil.savePreference(mContext, "sid", data
                                            .getSessionId());
                                    // 保存登陆用户头像
                                    SharedPreferenceUtil.savePreference(mContext,
                                            "cs_user_icon", data.getPhoto());
                                    // 保存登陆用户token
                                    SharedPreferenceUtil.savePreference(mContext,
                                            "cs_jwt_token", data.getJwt_token());
                                    SharedPreferenceUtil.savePreference(mContext, "referer", data
                                            .getReferer());
                                    SharedPreferenceUtil.savePreference(mContext, "yd_sessionId", data.getSessionId());
                                    //登录返回保存手机号
                                    SharedPreferenceUtil.savePreference(mContext, "cs_phone", data.getPhone());
                                    SharedPreferenceUtil.savePreference(mContext, "id_card", data.getId_card());

                                    Log.e("tag", "登录保存的sessionid:" + data.getSessionId());
                                    Log.e("tag", "用户返回的渠道号：" + data.getReferer());
                                    // The session id is also written to ACache with fixed
                                    // "float_close" and "sign" values, next to the preference
                                    // copies.
                                    ACache cache = ACache.get(mContext);
                                    cache.put("sessionId", data.getSessionId());
                                    cache.put("float_close", "1");
                                    cache.put("sign", "2");
                                    // 保存登录用户的账号密码
                                    CommonUtil.saveLoginAccount(username, password,
                                            "cslogin", "normal", data.getJwt_token());
                                    // 保存历史登录的账号密码
                                    CommonUtil.saveLoginAccount(username, password,
                                            "csloginhistory", "normal", data.getJwt_token());
                                    // The dialog is closed and isLogining cleared before the
                                    // game's success callback, so the game already sees a finished
                                    // login when it is notified.
                                    dismiss();
                                    CSGameSDK.isLogining = false;
                                    CSLoginResultController.loginSuccessCallBack(data);
                                    // loginSuccess starts the bulletin request and the 2-second
                                    // success dialog; registerTime, which the bulletin needs, is
                                    // set a few steps above.
                                    loginSuccess(username);
                                    // A shake of the device calls floatMenuManager, which ignores
                                    // calls less than a second apart, so one continuous shake does
                                    // not show the menu over and over.
                                    SensorManagerHelper sensorManagerHelper = SensorManagerHelper
                                            .getInstance(mContext);
                                    sensorManagerHelper
                                            .setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                                public void onShake() {
                                                    System.out.println("shake");
                                                    floatMenuManager();
                                                }
                                            });

                                    // With the red-bag switch on, a red-bag account is created and
                                    // given the session id; the invite-code dialog appears only
                                    // when the "register_account" preference is true.
                                    if (CommonUtil.isRedBagSwitch(mContext).equals("true")) {
                                        //红包开关开启时创建该账号的红包账号
                                        RedBagManager.createRedBagAccount(mContext);
                                        RedBagManager.setSessionId(data.getSessionId());
                                        if ((boolean) SharedPreferenceUtil.getPreference(mContext, "register_account", false)) {
                                            new CSInviteCodeDialog(mContext).show();
                                        }
                                    }
                                    //需首次绑定手机且未绑定手机号时弹出手机验证
                                    if ((boolean) SharedPreferenceUtil.getPreference(mContext,
                                            "cs_redbag_is_first_bind_phone", false)) {
                                        if (TextUtils.isEmpty(data.getPhone())) {
                                            new CSRedbagPhoneValidateDialog(mContext).show();
                                        }
                                    }
                                    if (click_login_tip == 1) {
                                        CSActionReportUtils.reportButtonClickAction(mContext, 16, "立即登录成功", 0);
                                    }

                                    //设置防成人
                                    CSAntiAddictionUtils.setGameLimited(mContext);
                                    actionMsg = data.getReferer();
                                    actionValue = 0;
                                } else {//登录失败
                                    if (click_login_tip == 1) {
                                        CSActionReportUtils.reportButtonClickAction(mContext, 17, "立即登录失败", 0);
                                    }
                                    Log.e("tag", "===登录失败===：" + data.getMsg());
                                    csCallback.onFailure();
                                    CommonUtil.showMessage(mContext, data.getMsg());

                                    show();
                                    actionValue = 1;
                                    actionMsg = "";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                actionValue = 1;
                                actionMsg = "";
                            }

                            // The result report always uses event 207; for a failure the text is
                            // the username followed by the raw server reply.
                            tMap.put("username", username);
                            tMap.put("isMobileLogin", "false");
                            tMap.put("isMobileLoginbyToken", "false");
                            ReportCenterManager.getInstance().reportEvent(new EventItem(207,
                                            "account_login_login_result",
                                            actionValue,
                                            actionMsg,
                                            actionValue == 0 ? username :
                                                    username + response, true),
                                    tMap);
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled request is reported as a failed login under the same
                            // event; csCallback is not called.
                            Map<String, Object> tMap = new TreeMap<>();
                            tMap.put("username", username);
                            tMap.put("isMobileLogin", "false");
                            tMap.put("isMobileLoginbyToken", "false");
                            ReportCenterManager.getInstance().reportEvent(
                                    new EventItem(207, "account_login_login_result", 1, "",
                                            username, true), tMap);
                        }
                    });
        }
    }

    /**
     * token登录
     *
     * @param token
     * @param csCallback
     */
    public void mobileLogin(final String token,
                            final CSCallback csCallback) {
        Log.e(TAG, "----mobileLogin-----------------");
        long currentTimeMillis = System.currentTimeMillis();
        // Same seconds value as in login(): the first 10 digits of the millisecond clock.
        String signTime = (currentTimeMillis + "").substring(0, 10);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "login");
        params.put("access_token", token);
        params.put("return_json", "2");
        params.put("platform", 3);
        String device_imei = DevicesUtil.getIMEI(mContext);
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = (String) SharedPreferenceUtil.getPreference(mContext,
                    "randomIMEI", "");
        }
        params.put("device_imei", device_imei);
        params.put("device_model", android.os.Build.MODEL);
        params.put("device_os", "Android " + android.os.Build.VERSION.RELEASE);
        params.put("device_network", NetWorkUtil.getNetworkType(mContext));
        params.put("referer_ex", StatisticsManager.getReferer(mContext));
        params.put("ad_param", "");
        params.put("referer_param", "");
        params.put("device_resolution", DevicesUtil.getDisplay(mContext));
        params.put("device_carrier", DevicesUtil.getCarrierType(mContext));
        params.put("sdkver", "v4.1.1");
        params.put("uuid", UUID.randomUUID().toString());
        params.put("ver", DevicesUtil.getVersionName(mContext));
        params.put("client", "android");
        // In place of login()'s "user_token" field this request sends "is_ajax", and the
        // parameters are never logged.
        params.put("is_ajax", "1");
        params.put("timestamp", signTime);
        params.putAll(DevicesUtil.getpublicData(mContext));
        if (CSGameSDK.mGameParams != null) {
            params.put(
                    "referer",
                    CSGameSDK.mGameParams.getReferer() == null ? ""
                            : CSGameSDK.mGameParams
                            .getReferer());
            params.put("gid",
                    CSGameSDK.mGameParams.getGameId() == null ? ""
                            : CSGameSDK.mGameParams.getGameId());
            Map<String, Object> encrypt_params = new HashMap<String, Object>();
            encrypt_params.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(params)));
            encrypt_params.put("method", "POST");

            CSGameSDKMasterAsyTask.newInstance().doPost(
                    mContext,
                    "/h5/encrypt_api/tokenLogin.php",
                    encrypt_params,
                    "正在登陆中，请稍候...", new CSMasterHttpCallBack() {

                        @Override
                        public void onResponse(String response) {
                            String actionMsg = "";
                            int actionValue = 1;
                            String uname = "";
                            try {
                                final LoginResponse data = JSON.parseObject(response, LoginResponse.class);
                                // Reported under event 393 with an empty username, since no
                                // account is known yet; returns early so the shared report below
                                // is skipped.
                                if (data == null) {
                                    // error
                                    Toast.makeText(mContext, "网络出错请稍后重试",
                                            Toast.LENGTH_LONG).show();
                                    Map<String, Object> tMap = new TreeMap<>();
                                    tMap.put("username", "");
                                    tMap.put("isMobileLogin", "false");
                                    tMap.put("isMobileLoginbyToken", "true");
                                    ReportCenterManager.getInstance().reportEvent(new EventItem(393,
                                                    "mobile_authority_login_result", 1,
                                                    actionMsg, "网络出错请稍后重试:" + response, true),
                                            tMap);
                                    return;

                                } else if ("0".equals(data.getStatus())) {// success
                                    csCallback.onSuccess(1, "ok");
                                    // Registration is reported when the server created the
                                    // account; unlike login(), the report map has "isMobileLogin"
                                    // set to "true".
                                    if (data.getIs_register() == 1) {
                                        Log.e("tag", "手机登录" + " is_register:" + data.getIs_register());
                                        ToutiaoSDKUtils.collectToutiaoRegister(data.getUsername());
                                        DouYinDataUtils.dyRegisterData(mContext, data.getUsername());
                                        AiqiyiSDKUtils.collectAiqiyiRegister();
                                        GDTDataUtils.register(mContext);
                                        //Gism数据上报
                                        GismDataUtil.onGismSdkRegister("mobile");
                                        //百度数据上报
                                        BaiduDataUtils.onBaiduSdkRegister();
                                        //KS数据上报
                                        KSDataUtils.onKSRegister();
                                        Map<String, Object> map = new TreeMap<>();
                                        map.put("username", data.getUsername());
                                        map.put("isMobileLogin", "true");
                                        map.put("isMobileLoginbyToken", "false");
                                        //手机号登录注册上报
                                        ReportCenterManager.getInstance().reportEvent(
                                                new EventItem(390, "mobile_login_registration_result",
                                                        0, "", data.getUsername(), true), map);
                                    }
                                    // Setting "mobileLoginTag" makes initAccount show the masked
                                    // password and sends later button clicks to this token path
                                    // when the typed name is a stored phone.
                                    SharedPreferenceUtil.savePreference(mContext, "mobileLoginTag", true);
                                    SharedPreferenceUtil.savePreference(mContext, "mobile", data.getUsername());
                                    CSGameSDK.isLogined = true;
                                    SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);
                                    ToutiaoSDKUtils.collectToutiaoLogin(mContext, data.getUsername());
                                    ToutiaoSDKUtils.setUserUniqueID(data.getUsername());
                                    GDTDataUtils.setUserUniqueID(mContext, data.getUsername());
                                    //爱奇艺ActiveCollect数据上报
                                    AiqiyiSDKUtils.collectAiqiyiLogin(mContext);
                                    DouYinDataUtils.dyLoginData(mActivity, data.getUsername());
                                    registerTime = data.getRegister_time();
                                    SharedPreferenceUtil.savePreference(mContext, "user", data
                                            .getUsername());
                                    SharedPreferenceUtil.savePreference(mContext, "sid", data
                                            .getSessionId());
                                    SharedPreferenceUtil.savePreference(mContext, "yd_token",
                                            data.getToken());
                                    SharedPreferenceUtil.savePreference(mContext, "cs_user_icon",
                                            data.getPhoto());
                                    // 保存登陆用户token
                                    SharedPreferenceUtil.savePreference(mContext,
                                            "cs_jwt_token", data.getJwt_token());
                                    ACache cache = ACache.get(mContext);
                                    cache.put("sessionId", data.getSessionId());
                                    cache.put("float_close", "1");
                                    cache.put("sign", "2");
                                    dismiss();
                                    CSGameSDK.isLogining = false;
                                    // The game's login-response callback is optional here; when
                                    // none is registered, only the preferences and the session
                                    // flags record the login.
                                    if (CSGameSDK.loginResponseCSCallback != null) {
                                        CSGameSDK.loginResponseCSCallback.onSuccess(100, data);
                                    }
                                    // loginSuccess needs registerTime, which was set from this
                                    // response a few steps above.
                                    loginSuccess(data.getUsername());
                                    SensorManagerHelper sensorManagerHelper = SensorManagerHelper
                                            .getInstance(mContext);
                                    sensorManagerHelper
                                            .setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                                public void onShake() {
                                                    System.out.println("shake");
                                                    floatMenuManager();
                                                }
                                            });
                                    //设置防成人
                                    CSAntiAddictionUtils.setGameLimited(mContext);

                                    actionValue = 0;

                                    actionMsg = data.getReferer();
                                    // The username is taken from the response, since this request
                                    // had only a token; it becomes the label of a successful
                                    // report.
                                    uname = data.getUsername();
                                } else {
                                    csCallback.onFailure();
                                    // The server message is hidden when "old_phone_one_key_login"
                                    // is set; the dialog is still shown again so the user can log
                                    // in another way.
                                    if (!(boolean) SharedPreferenceUtil.getPreference(mContext, "old_phone_one_key_login", false)) {
                                        CommonUtil.showMessage(mContext, data.getMsg());
                                    }
                                    actionMsg = "";
                                    show();
                                    actionValue = 1;
                                    uname = "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                actionValue = 1;
                                uname = "";
                            }
                            // The final report marks the attempt as a token login; a failed one
                            // carries the raw server reply as its text instead of a username.
                            Map<String, Object> tMap = new TreeMap<>();
                            tMap.put("username", uname);
                            tMap.put("isMobileLogin", "false");
                            tMap.put("isMobileLoginbyToken", "true");
                            ReportCenterManager.getInstance().reportEvent(new EventItem(393,
                                            "mobile_authority_login_result", actionValue,
                                            actionMsg, actionValue == 0 ? uname : response, true),
                                    tMap);
                        }

                        @Override
                        public void onCancel() {
                            // The cancel report reads the referer from CSGameSDK.mGameParams
                            // without checking it for null.
                            Map<String, Object> tMap = new TreeMap<>();
                            tMap.put("username", "");
                            tMap.put("isMobileLogin", "false");
                            tMap.put("isMobileLoginbyToken", "true");
                            ReportCenterManager.getInstance().reportEvent(
                                    new EventItem(393, "mobile_authority_login_result", 1,
                                            CSGameSDK.mGameParams.getReferer(), "手机token登录失败", true),
                                    tMap);
                        }
                    });
        }
    }

    /**
     * Time of the most recent floatMenuManager call, in milliseconds, which the one-second guard
     * compares against.
     */
    private long time = 0;

    /**
     * 登录成功后所需的操作
     */
    private void loginSuccess(String username) {
        // 提示登录成功
        bulletin();
        final CSLoginSuccessDialog dialog = new CSLoginSuccessDialog(mContext, username);
        dialog.setCancelable(false);
        dialog.show();
        // 2秒后自动隐藏登录成功提示
        new CountDownTimer(2000, 2000) {

            @Override
            public void onTick(long arg0) {
            }

            @Override
            public void onFinish() {
                // If the success dialog is already gone when the timer ends, the float menu and
                // the real-name check are both skipped.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // 悬浮框管理
                    floatMenuManager();

                    Map<String, Object> params = new HashMap<>();
                    params.put("gameId", CSGameSDK.mGameParams.getGameId());
                    params.put("username", username);
                    // "shownTotal" tells the server how many times the optional real-name dialog
                    // has been counted on this device.
                    params.put("shownTotal", SharedPreferenceUtil.getPreference(mContext, "dialogidcard", 0) + "");
                    params.put("referer", CSGameSDK.mGameParams.getReferer());
                    params.put("version", DevicesUtil.getVersionCode(mContext));
                    params.put("do", "auth");
                    // The signature is the MD5 of the game id, the username and a fixed suffix,
                    // joined without separators.
                    params.put("sign", MD5.getMD5(CSGameSDK.mGameParams.getGameId() + username + "YOUR_SIGN_SALT"));
                    CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
                            "/h5/api/wap/dialog_switch.php",
                            params, null, new CSMasterHttpCallBack() {
                                @Override
                                public void onResponse(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // The real-name dialog opens only when the status is "0"
                                        // and data.switch is "1"; any other reply, or an exception
                                        // such as a missing forceOpen, shows nothing.
                                        if ("0".equals(jsonObject.optString("status"))) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            if ("1".equals(jsonObject.optJSONObject("data").optString("switch"))) {
                                                int shownTimes = (int) SharedPreferenceUtil.getPreference(mContext, "dialogidcard", 0);
                                                int forceOpen = data.getInt("forceOpen");
                                                // A forced dialog (forceOpen 1) is not counted; an
                                                // optional one raises the stored count first. For
                                                // example, a count of 2 with forceOpen 0 saves 3 and
                                                // then shows the dialog.
                                                if (forceOpen == 1) {
                                                    realnameCertification(forceOpen);
                                                } else {
                                                    SharedPreferenceUtil.savePreference(mContext, "dialogidcard", shownTimes + 1);
                                                    realnameCertification(forceOpen);
                                                }
                                            }
                                        }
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

    /**
     * 悬浮框管理(登录成功后显示悬浮框)
     */
    private void floatMenuManager() {
        // Shows the float menu only when more than 1000 ms have passed since the previous call.
        // The timestamp is updated on every call, so a run of close calls stays blocked: calls at
        // t, t+600, t+1200 and t+2300 ms show the menu only at t and t+2300.
        long currentTime = System.currentTimeMillis();
        if (currentTime - time > 1000) {
            time = currentTime;
            FloatMenuManager floatMenuManager = FloatMenuManager
                    .getInstance();
            floatMenuManager.showFloatMenu(mActivity);
        } else {
            time = currentTime;
        }
    }


    /**
     * 显示实名认证弹框
     */
    private void realnameCertification(int is_open) {
        // The flag is passed on unchanged, so the dialog receives the server's forceOpen value.
        CSRealnameCertification realname = new CSRealnameCertification(mContext, is_open);
        realname.show();
    }

    /**
     * 新公告
     */

    private void bulletin() {
        // Asks the server for this game's notices, filtered by game id and the
        // "android_sdk_notice" postfix.
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("do", "filter_data");
        datas.put("name", "安卓sdk分游戏公告");
        datas.put("map[thumb]", CSGameSDK.mGameParams.getGameId());
        datas.put("postfix", "android_sdk_notice");
        CSGameSDKMasterAsyTask.newInstance().doPost(
                mContext,
                "/h5/api/sdk.php",
                datas,
                null, new CSMasterHttpCallBack() {

                    @Override
                    public void onResponse(String response) {
                        //判断返回json的合法性
                        try {
                            if (response != null) {
                                // An empty JSON array means there is no notice, so nothing is
                                // shown and nothing is logged.
                                if (response.equals("[]")) {
                                    return;
                                }
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    String bulletintitle = null;
                                    String bulletinurl = null;
                                    String bulletinext = null;
                                    String startTime = null;
                                    String endTime = null;
                                    // Each pass overwrites the same variables, so only the fields
                                    // of the last notice in the array are kept and used.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        bulletintitle = jsonObject.optString("title");
                                        bulletinurl = jsonObject.optString("url");
                                        bulletinext = jsonObject.optString("ext4");
                                        startTime = jsonObject.optString("ext1");
                                        endTime = jsonObject.optString("ext2");

                                        L.e("tag", startTime + "===" + endTime);
                                    }
                                    // A notice is shown only when its "ext4" field is not empty
                                    // and DateCompareUtil.isShowBulletin accepts its start time
                                    // ("ext1") and end time ("ext2") together with registerTime.
                                    if (!bulletinext.equals("")) {
                                        CSBulletinDialog mCSBulletinDialog = new CSBulletinDialog(mContext, bulletintitle, bulletinurl, bulletinext);
                                        //根据公告起止时间与注册时间判断是否显示公告
                                        if (DateCompareUtil.isShowBulletin(startTime, endTime, registerTime)) {
                                            mCSBulletinDialog.show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e("tag", "报错:" + e.toString());
                                }
                            } else {
                                // A null reply shows a short toast; a reply that is not valid JSON
                                // is only logged.
                                Toast.makeText(mContext, "获取公告失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onCancel() {
                        ;
                    }
                });
    }

    /**
     * Window in milliseconds for the repeat-click guard on the login button.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 1000;
    /**
     * 0 until the login button starts an attempt, then 1 for the rest of this dialog's life; the
     * response handler of login() sends the button success/failure reports only when it is 1.
     */
    private int click_login_tip = 0;
    private boolean isBackLoginByPsw = false;

    /**
     * 手机token登录请求
     */
    private void mobileTokenLogin(String mToken) {
        this.mobileLogin(mToken, new CSCallback() {
            @Override
            public void onSuccess(int state, Object obj) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 用户名密码登录请求
     */
    private void accountLogin(String mUserName, String pwd) {
        this.login(mUserName, pwd, new CSCallback() {
            @Override
            public void onSuccess(int state, Object obj) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取协议内容
     */
    private void doAgreementSettingRequest() {
        // Fetches this game's settings; the reply decides whether the agreement checkbox starts
        // checked and which pages the two agreement links open.
        Map<String, Object> mapAgreement = new HashMap<String, Object>();
        mapAgreement.put("game_id", CSGameSDK.mGameParams.getGameId());
        mapAgreement.put("postfix", "SdkInitDataConfig");
        CSGameSDKMasterAsyTask.newInstance()
                .doPost(
                        mContext,
                        "/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid",
                        mapAgreement,
                        null, new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e("tag", "data:" + response);
                                    JSONObject data = new JSONObject(response);
                                    // This first read throws when "data" or
                                    // "login_protocol_select" is missing or not a number, which
                                    // ends the handler before the URL fields are written.
                                    data.getJSONObject("data").getInt("login_protocol_select");
                                    // getString throws when a URL key is missing, so userUrl can
                                    // be set while privateUrl stays null, and the checkbox is then
                                    // left as it was; the click handlers supply fallback pages for
                                    // null URLs.
                                    userUrl = data.getJSONObject("data").getString("login_user_protocol_url");
                                    privateUrl = data.getJSONObject("data").getString("login_privacy_protocol_url");
                                    int login_protocol_select = data.getJSONObject("data").getInt("login_protocol_select");
                                    // A value of 1 means the agreements start out accepted; any
                                    // other number unchecks the box, and the flag is set along
                                    // with it so both match.
                                    if (login_protocol_select == 1) {
                                        check_box.setChecked(true);
                                        isChecked = true;
                                    } else {
                                        check_box.setChecked(false);
                                        isChecked = false;

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled request changes nothing: the checkbox keeps its
                                // layout default and the links use their fallback pages.
                                Log.e("tag", "请求取消");
                            }
                        });
    }

}
