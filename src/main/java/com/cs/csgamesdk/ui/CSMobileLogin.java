/*
 * Drives a phone-number login dialog with two entry routes: a token exchange through
 * mobileLogin(String, CSCallback), and an SMS flow where the user requests a code and then submits
 * phone plus code. Both routes wrap their parameters into one RSA-encrypted "data" field before
 * posting. On success they store the session under shared preference and ACache keys, set
 * CSGameSDK.isLogined and clear CSGameSDK.isLogining, notify CSLoginResultController, and call
 * loginSuccess. The isChecked flag gates the login button, and its initial state and the agreement
 * links come from an asynchronous config request. Each request step and result is also sent to
 * ReportCenterManager as a numbered EventItem.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.AiqiyiSDKUtils;
import com.cs.csgamesdk.util.AppUtil;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSActionReportUtils;
import com.cs.csgamesdk.util.CSAntiAddictionUtils;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DouYinDataUtils;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.PhoneUtils;
import com.cs.csgamesdk.util.RSAUtil;
import com.cs.csgamesdk.util.RedBagManager;
import com.cs.csgamesdk.util.ResourceUtil;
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

/**
 * mContext is kept rather than read from the dialog each time, because the network callbacks use
 * it after dismiss() has already run, for preferences, toasts and the follow-up dialogs.
 */
public class CSMobileLogin extends BaseDialog {
    /**
     * Created lazily in processLogic as a 60000 ms countdown ticking every 1000 ms, bound to
     * btn_get_auth_code, and started only after the phone check passes in the get-code click
     * handler.
     */
    private AuthCodeTimer timer;                 //定时器
    private Button btn_get_auth_code, btn_mobile_login_step1;
    private EditText et_validatecode;            //验证码
    private EditText et_login_phone;            //手机号
    private ImageView ivCompanyIcon, ivCompanyTitleIcon, ivBackDialog, iv_close_dialog;
    private TextView tvTitle;
    private CheckBox check_box;
    /**
     * Tracks the agreement checkbox by hand. doAgreementSettingRequest sets it together with
     * check_box, the checkbox click flips it, and the login button does nothing but show a toast
     * while it is false.
     */
    private boolean isChecked;
    private TextView tvUserAgreement, tv_private_agreement;
    private Context mContext;
    private String TAG = CSMobileLogin.class.getSimpleName();

    /**
     * Filled by doAgreementSettingRequest from the server config. If either is still empty when
     * its link is clicked, the click handler assigns a built-in fallback address and keeps it for
     * later clicks.
     */
    private String userUrl,privateUrl;
    public CSMobileLogin(Context context) {
        super(context, 0.9F);
        mContext = context;
    }

    //一键登陆
    public void mobileLogin(String token, final CSCallback csCallback) {
        // Token login, which exchanges an access token for a session. The request is sent only
        // when CSGameSDK.mGameParams is non-null; otherwise the method returns without calling
        // csCallback and without reporting anything.
        Log.e(TAG, "mobileLogin token login----");
        long currentTimeMillis = System.currentTimeMillis();
        // Takes the first 10 digits of the millisecond clock to get epoch seconds, e.g.
        // 1234567890123 gives "1234567890". This assumes the millisecond value has 13 digits.
        String timestamp = ("" + currentTimeMillis).substring(0, 10);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "login");
        map.put("access_token", token);
        map.put("return_json", "2");
        map.put("platform", 3);
        String imei = DevicesUtil.getIMEI(mContext);
        // Falls back to a "randomIMEI" value stored in preferences when the device IMEI cannot be
        // read. If that is missing too, the empty string is sent.
        if (TextUtils.isEmpty(imei)) {
            imei = (String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", "");
        }
        map.put("device_imei", imei);
        map.put("device_model", Build.MODEL);
        map.put("device_os", "Android " + Build.VERSION.RELEASE);
        map.put("device_network", NetWorkUtil.getNetworkType(mContext));
        map.put("referer_ex", StatisticsManager.getReferer(mContext));
        map.put("ad_param", "");
        map.put("referer_param", "");
        map.put("device_resolution", DevicesUtil.getDisplay(mContext));
        map.put("device_carrier", DevicesUtil.getCarrierType(mContext));
        map.put("sdkver", "v4.1.1");
        map.put("uuid", UUID.randomUUID().toString());
        map.put("ver", DevicesUtil.getVersionName(mContext));
        map.put("client", "android");
        map.put("timestamp", timestamp);
        map.put("is_ajax", "1");
        // Added after the individual entries, so any key that also appears in the public device
        // data replaces the value put above, since HashMap.put overwrites.
        map.putAll(DevicesUtil.getpublicData(mContext));
        if (CSGameSDK.mGameParams != null) {
            map.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer());
            map.put("gid", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId());
            Map<String, Object> paramsEncrypt = new HashMap<String, Object>();
            // HttpUtil.prepareParam serializes the whole map, which RSAUtil encrypts into a single
            // "data" value. The server sees only "data" and "method" as plain fields.
            paramsEncrypt.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(map)));
            paramsEncrypt.put("method", "POST");
            CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
                    "/h5/encrypt_api/tokenLogin.php",
                    paramsEncrypt,
                    "正在登陆中，请稍候...",
                     new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String result) {
                            // The report defaults to failure (1) with an empty name and referer.
                            // Only the end of the success branch switches them to 0, the username
                            // and the server referer, so any failure status or exception is
                            // reported as 1.
                            int reportStatus = 1;
                            String loginUserName="";
                            String referer="";
                            try {
                                LoginResponse loginResponse = JSON.parseObject(result, LoginResponse.class);
                                // A response that cannot be parsed into a LoginResponse gets a
                                // toast and its own event 393 carrying the raw result. It then
                                // returns early, which skips the shared report at the end so the
                                // event is sent only once; csCallback is not called in this case.
                                if (loginResponse == null) {
                                    Toast.makeText(mContext, "网络出错请稍后重试", Toast.LENGTH_LONG).show();
                                    Map<String, Object> ext = new TreeMap<String, Object>();
                                    ext.put("username", "");
                                    ext.put("isMobileLogin", "false");
                                    ext.put("isMobileLoginbyToken", "true");
                                    ReportCenterManager.getInstance().reportEvent(new EventItem(393, "mobile_authority_login_result", 1, referer, "网络出错请稍后重试:" + result, true), ext);
                                    return;
                                }

                                // The status is compared as the string "0". Any other value,
                                // including null, takes the failure branch.
                                if ("0".equals(loginResponse.getStatus())) {
                                    // The caller is told about success before any session data is
                                    // stored. An exception later in this branch still sends
                                    // reportStatus 1 even though onSuccess has already fired.
                                    csCallback.onSuccess(1, "ok");
                                    // is_register equal to 1 marks a newly created account. Only
                                    // then are the register events sent to the ad and analytics
                                    // utilities and event 390 is reported with the username.
                                    if (loginResponse.getIs_register()==1){
                                        Log.e("tag","手机登录 is_register:"+loginResponse.getIs_register());
                                        ToutiaoSDKUtils.collectToutiaoRegister(loginResponse.getUsername());
                                        //抖音上报
                                        DouYinDataUtils.dyRegisterData(mContext,loginResponse.getUsername());
                                        //爱奇艺上报
                                        AiqiyiSDKUtils.collectAiqiyiRegister();
                                        //广点通
                                        GDTDataUtils.register(mContext);
                                        //Gism注册
                                        GismDataUtil.onGismSdkRegister("mobile");
                                        //百度注册
                                        BaiduDataUtils.onBaiduSdkRegister();

                                        //快手KS
                                        KSDataUtils.onKSRegister();

                                        Map<String, Object> ext = new TreeMap<String, Object>();
                                        ext.put("username", loginResponse.getUsername());
                                        ext.put("isMobileLogin", "false");
                                        ext.put("isMobileLoginbyToken", "true");
                                        ReportCenterManager.getInstance().reportEvent(new EventItem(390, "mobile_login_registration_result", 0, "", loginResponse.getUsername(), true), ext);
                                    }
                                    // These writes mark the session as active. The token route
                                    // stores the server username under "mobile", while the SMS
                                    // route stores the typed phone there.
                                    SharedPreferenceUtil.savePreference(mContext,"mobileLoginTag",true);
                                    SharedPreferenceUtil.savePreference(mContext, "mobile", loginResponse.getUsername());
                                    CSGameSDK.isLogined = true;
                                    SharedPreferenceUtil.savePreference(mContext, "LogoutTag", false);
                                    //头条上报登录
                                    ToutiaoSDKUtils.collectToutiaoLogin(mContext, loginResponse.getUsername());
                                    //头条上报
                                    ToutiaoSDKUtils.setUserUniqueID(loginResponse.getUsername());
                                    //广点通上报
                                    GDTDataUtils.setUserUniqueID(mContext, loginResponse.getUsername());
                                    //爱奇艺上报
                                    AiqiyiSDKUtils.collectAiqiyiLogin(mContext);
                                    //抖音上报
                                    DouYinDataUtils.dyLoginData((Activity) mContext,loginResponse.getUsername());
                                    loginResponse.getRegister_time();
                                    SharedPreferenceUtil.savePreference(mContext, "user", loginResponse.getUsername());
                                    // The session id is written both as "sid" and as
                                    // "yd_sessionId", and later into the ACache "sessionId" key,
                                    // so all three hold the same value after this login.
                                    SharedPreferenceUtil.savePreference(mContext, "sid", loginResponse.getSessionId());
                                    SharedPreferenceUtil.savePreference(mContext, "cs_user_icon", loginResponse.getPhoto());
                                    SharedPreferenceUtil.savePreference(mContext, "cs_jwt_token", loginResponse.getJwt_token());
                                    SharedPreferenceUtil.savePreference(mContext, "referer", loginResponse.getReferer());
                                    SharedPreferenceUtil.savePreference(mContext, "cs_phone", loginResponse.getPhone());
                                    SharedPreferenceUtil.savePreference(mContext, "id_card", loginResponse.getId_card());

                                    SharedPreferenceUtil.savePreference(mContext, "yd_sessionId", loginResponse.getSessionId());
                                    SharedPreferenceUtil.savePreference(mContext, "yd_token", loginResponse.getToken());
                                    ACache mCache = ACache.get(mContext);
                                    mCache.put("sessionId", loginResponse.getSessionId());

                                    mCache.put("float_close", "1");
                                    // The token route writes "sign" = "2", while the SMS route in
                                    // mobileLogin() writes "1", so the cache records which route
                                    // produced the session.
                                    mCache.put("sign", "2");
                                    // The dialog is dismissed before the result callback and the
                                    // success dialog, so the success dialog is not stacked over
                                    // this form. mContext stays usable afterwards.
                                    dismiss();
                                    CSGameSDK.isLogining = false;
                                    //登录回调
                                    CSLoginResultController.loginSuccessCallBack(loginResponse);
                                    // loginSuccess shows the success dialog for two seconds and
                                    // then triggers the floating menu and the real-name switch
                                    // request.
                                    loginSuccess(loginResponse.getUsername());
                                    // 摇一摇获取实例
                                    SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(mContext);
                                    // 设置监听回调
                                    sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                        @Override
                                        public void onShake() {
                                            System.out.println("shake");
                                            floatMenuManager();
                                        }
                                    });
                                    CSAntiAddictionUtils.setGameLimited(mContext);
                                    // Reached only after every step above has finished without
                                    // throwing, so a status of 0 in the report means the whole
                                    // success path completed.
                                    reportStatus = 0;
                                    loginUserName = loginResponse.getUsername();
                                    referer = loginResponse.getReferer();
                                } else {
                                    // On a failure status the caller is notified first. The server
                                    // message is shown unless "old_phone_one_key_login" is true,
                                    // and this dialog is shown again so the user can continue with
                                    // the SMS form.
                                    csCallback.onFailure();
                                    boolean phoneLogin=(boolean)SharedPreferenceUtil.getPreference(mContext, "old_phone_one_key_login", false);
                                    if (!phoneLogin){
                                        CommonUtil.showMessage(mContext, loginResponse.getMsg());
                                    }
                                    //一键登录失败
                                    CSMobileLogin.this.show();
                                }
                            } catch (Exception e) {
                                // Any exception resets the report to failure with an empty name,
                                // but work already done in the try block, such as the callback or
                                // the preference writes, is not undone.
                                e.printStackTrace();
                                reportStatus = 1;
                                loginUserName = "";
                            }

                            // Shared end-of-response report, event 393. On success it carries the
                            // username; otherwise it carries the raw response text.
                            Map<String, Object> ext = new TreeMap<String, Object>();
                            ext.put("username", loginUserName);
                            ext.put("isMobileLogin", "false");
                            ext.put("isMobileLoginbyToken", "true");
                            ReportCenterManager.getInstance().reportEvent(new EventItem(393, "mobile_authority_login_result", reportStatus, referer,reportStatus==0?loginUserName:result, true), ext);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }
    }

    @Override
    protected void findViewById() {

        // Most views are looked up by resource name and used without null checks. Only the two
        // agreement labels are looked up by numeric id, and only those are guarded before being
        // underlined.
        ivBackDialog = (ImageView) findViewById("iv_back_dialog");
        btn_mobile_login_step1 = (Button) findViewById("btn_mobile_login_step1");
        et_login_phone = (EditText) findViewById("et_login_phone");
        check_box = (CheckBox) findViewById("check_box");
        tvUserAgreement = ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_user_agreement")));
        tv_private_agreement = ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_private_agreement")));
        if (tvUserAgreement!=null){
            tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (tv_private_agreement!=null){
            tv_private_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        ivCompanyIcon = (ImageView) findViewById("iv_company_icon");
        ivCompanyTitleIcon = (ImageView) findViewById("iv_company_title_icon");
        tvTitle = (TextView) findViewById("tv_title");

        // Hides the company branding and shows the back arrow and a title instead. setListener
        // relies on ivBackDialog existing here.
        ivCompanyIcon.setVisibility(View.GONE);
        ivCompanyTitleIcon.setVisibility(View.GONE);
        ivBackDialog.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("手机账号登录");

        //电话号码
        String nativePhoneNumber = PhoneUtils.getInstance(mContext).getNativePhoneNumber();
        if (!TextUtils.isEmpty(nativePhoneNumber)){
            et_login_phone.setText(nativePhoneNumber);
        }

        btn_get_auth_code = (Button) findViewById("cs_btn_get_auth_code");
        et_validatecode = (EditText) findViewById("et_validatecode");
        // Checks the phone before sending. goAuthCode repeats the check itself. timer.start()
        // assumes processLogic has already created the timer.
        btn_get_auth_code.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (CommonUtil.checkPhone(mContext, et_login_phone.getText().toString())) {
                    goAuthCode();
                    timer.start();
                }
            }
        });

        // sdk_login_type 1 hides the back arrow, which removes the only path into backLogin from
        // this form.
        int sdkLoginType = (int) SharedPreferenceUtil.getPreference(mContext, "sdk_login_type", 0);

        if (sdkLoginType == 1) {
            ivBackDialog.setVisibility(View.GONE);
        }
        //填充手机号
        Account account = CommonUtil.getLastLoginAccount("cslogin");
        if (account != null && CommonUtil.isPhoneNoTips(mContext, account.getUserName())) {
            Log.e(TAG, "mobile:" + account.getUserName());
            et_login_phone.setText(account.getUserName());
        }
    }

    @Override
    protected void processLogic() {
        // Runs asynchronously: the checkbox and the agreement addresses change only when the
        // response arrives, and until then isChecked keeps its default of false.
        doAgreementSettingRequest();
        // The guard keeps a single timer for this dialog instance even if processLogic runs more
        // than once.
        if (timer == null) {
            timer = new AuthCodeTimer(60000L, 1000L, btn_get_auth_code);
        }
        // Reports event 422 each time the phone login dialog is set up.
        ReportCenterManager.getInstance().reportEvent(new EventItem(422, "login_popup", 0, "", "手机登录", true), null);
    }

    @Override
    protected void setListener() {
        ivBackDialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backLogin();
            }
        });
        btn_mobile_login_step1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The login button does nothing but show the toast below unless isChecked is true.
                if (isChecked) {
                    CSActionReportUtils.reportButtonClickAction(mContext, 11, "手机登录立即登录", 0);
                    //未填验证码：发送验证码并进入第二步
                    if (TextUtils.isEmpty(et_validatecode.getText()) && CommonUtil.isPhoneNoTips(mContext, et_login_phone.getText().toString())) {
                        goAuthCode();
                        dismiss();
                        new CSMobileLoginAuthCode(mContext, et_login_phone.getText().toString()).show();
                    } else {
                    mobileLogin();
                    }
                } else {
                    Toast.makeText(mContext, "请勾选同意协议，才能登录哦！", Toast.LENGTH_LONG).show();
                }
            }
        });

        tvUserAgreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses the fallback only when the config request has not supplied an address. The
                // assignment is kept, so later clicks skip this branch.
                if (TextUtils.isEmpty(userUrl)){
                    userUrl = "https://www.sdk-agreement.example/yhxy.html";
                }
                // The third argument tells CSUserAgreementDialog which document to show: 1 here
                // for the user agreement, 2 below for the privacy agreement.
                CSUserAgreementDialog userAgreementDialog = new CSUserAgreementDialog(mContext, userUrl, 1);
                userAgreementDialog.show();
            }
        });

        tv_private_agreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(TextUtils.isEmpty(privateUrl)){
                    privateUrl = "http://www.sdk-agreement.example/ysxy_self.php";
                }
                CSUserAgreementDialog userAgreementDialog = new CSUserAgreementDialog(mContext, privateUrl, 2);
                userAgreementDialog.show();
            }
        });

        // Listens for clicks rather than checked-state changes, and flips isChecked independently
        // of the CheckBox. The two stay in step because doAgreementSettingRequest always sets both
        // to the same value.
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked == false) {
                    isChecked = true;
                } else {
                    if (isChecked == true) {
                        isChecked = false;
                    }
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        // Uses the "cs_new_login_mobile" layout. The view names looked up in findViewById must
        // exist in it.
        setContentView("cs_new_login_mobile");
    }

    /**
     * Dismisses this form and returns to the one-key login dialog when CommonUtil.isOnekeyLogin
     * allows it, or to quick registration otherwise.
     */
    private void backLogin() {
        dismiss();
        if (CommonUtil.isOnekeyLogin(mContext)) {
            CSOneKeyMobileLogin login = new CSOneKeyMobileLogin(mContext);
            login.show();
        } else {
            CSQuickRegister dialog = new CSQuickRegister(mContext);
            dialog.show();
        }
    }

    /**
     * Sends an SMS code request for the typed phone. Event 192 is reported before the request and
     * event 193 with the outcome afterwards. Nothing is sent or reported when the phone check
     * fails.
     */
    private void goAuthCode() {
        final String phone = et_login_phone.getText().toString();       //手机号
        if (CommonUtil.checkPhone(mContext, phone)) {

            String imei = DevicesUtil.getIMEI(mContext);
            if (TextUtils.isEmpty(imei)) {
                imei = (String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", "");
            }

            long currentTimeMillis = System.currentTimeMillis();
            // Same 10-digit epoch-seconds truncation as the other requests.
            String timestamp = ("" + currentTimeMillis).substring(0, 10);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("LOGIN_ACCOUNT", phone);
            params.put("cellphone", "1");
            params.put("return_json", "2");
            params.put("send_captcha", "send");
            // "client" is "1" in this request. mobileLogin() puts "1" and then "android" under the
            // same key, so that request sends "android".
            params.put("client", "1");
            params.put("device_imei", imei);
            params.put("timestamp", timestamp);
            params.putAll(DevicesUtil.getpublicData(mContext));
            Map<String, Object> map = new HashMap<String, Object>();
            // Encrypted the same way as the login requests. The server receives only "data" and
            // "method".
            map.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(params)));
            map.put("method", "POST");
            ReportCenterManager.getInstance().reportEvent(new EventItem(192, "mobile_login_code", 0, "", "获取验证码", true), null);
            CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
                    "/h5/encrypt_api/register.php", map,
                    null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String result) {
                            int reportStatus = 1;
                            String msg = "";
                            try {
                                // Any parse problem, including a missing "status", lands in the
                                // catch block, which records the raw response as the message.
                                // reportStatus then stays 1.
                                JSONObject jsonResult = new JSONObject(result);
                                int status = jsonResult.getInt("status");
                                if (status == 0) {
                                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_LONG).show();
                                    reportStatus = 0;
                                } else {
                                    // A non-zero status shows the server message and keeps it for
                                    // the failure report.
                                    CommonUtil.showMessage(getContext(), jsonResult.getString("msg"));
                                    msg = jsonResult.optString("msg");
                                }
                            } catch (Exception e) {
                                msg = "json异常:"+result;
                                e.printStackTrace();
                            }
                            // On success the report carries only the phone; on failure it appends
                            // the server or parse message to the phone.
                            ReportCenterManager.getInstance().reportEvent(new EventItem(193, "mobile_login_code_result", reportStatus, "", reportStatus == 0 ? phone : phone+":msg="+msg, true), null);
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled request is reported as a failure carrying the phone
                            // alone.
                            ReportCenterManager.getInstance().reportEvent(new EventItem(193, "mobile_login_code_result", 1, "", phone, true), null);
                        }

                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of a back press reports a login failure to
        // CSLoginResultController, so one press is reported once. The event is still passed to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {//点击返回键
            //登录失败回调
            CSLoginResultController.loginFailureCallBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Submits the phone and SMS code from the form. It validates both, posts an encrypted
     * register/login request and, on a full response, performs the same session storage and
     * success handling as the token route. An invalid phone or code produces only a toast.
     */
    private void mobileLogin() {
        final String authCode = et_validatecode.getText().toString();     //验证码
        final String mMobile = et_login_phone.getText().toString();       //手机号
        if (CommonUtil.checkAuthCode(mContext, authCode) && CommonUtil.checkPhone(mContext, mMobile)) {
            {
                // Sets the shared Constant.REGISTER_TAG to 2 before the request is built.
                Constant.REGISTER_TAG = 2;
                String deviceModel = Build.MODEL;
                String os = "Android " + Build.VERSION.RELEASE;
                String netWorkType = NetWorkUtil.getNetworkType(getContext());
                String referer_ex = StatisticsManager.getReferer(getContext());
                String ad_param = StatisticsManager.getAdParam(getContext());
                String appId = AppUtil.getMetaValue(getContext(), "app_id");
                String imei = DevicesUtil.getIMEI(mContext);
                if (TextUtils.isEmpty(imei)) {
                    imei = (String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", "");
                }
                long currentTimeMillis = System.currentTimeMillis();
                String timestamp = ("" + currentTimeMillis).substring(0, 10);
                // Reads the game id here for the signature. Unlike the token route, the request is
                // not first guarded by a null check on mGameParams.
                String game = CSGameSDK.mGameParams.getGameId();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("do", "register");
                params.put("cellphone", "1");
                params.put("return_json", "2");
                params.put("device_imei",imei);
                params.put("LOGIN_ACCOUNT", mMobile);
                params.put("captcha", authCode);
                params.put("is_ajax", "1");
                params.put("register", "1");
                params.put("client", "1");
                params.put("platform", "3");
                params.put("uuid", UUID.randomUUID().toString());
                params.put("ver", DevicesUtil.getVersionName(getContext()));
                params.put("sdkver", "v4.1.1");
                params.put("device_model", deviceModel);
                params.put("device_os", os);
                params.put("device_network", netWorkType);
                params.put("referer_ex", referer_ex);
                params.put("ad_param", ad_param);
                params.put("app_id", appId);
                // This replaces the "client" value of "1" put earlier, so "android" is sent.
                params.put("client", "android");
                params.put("timestamp", timestamp);
                params.put("time", timestamp);
                // The signature is the MD5 of a fixed prefix followed by game id, IMEI, referer
                // and the same seconds timestamp that is sent as "timestamp" and "time". Any
                // change to those values or their order changes the hash.
                params.put("sign", MD5.getMD5("SIGN_SALT_PLACEHOLDER" + game + imei + CSGameSDK.mGameParams.getReferer() + timestamp));
                // Public device data is merged last among the base fields, so it overrides any of
                // the keys above that it shares.
                params.putAll(DevicesUtil.getpublicData(mContext));
                if (CSGameSDK.mGameParams != null) {
                    params.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer());
                    params.put("gid", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId());
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(params)));
                map.put("method", "POST");

                Map<String,Object> ext=new HashMap<>();
                ext.put("nickname",mMobile);
                ext.put("login_type","手机登录");
                ext.put("phone",mMobile);
                // Reports the login click, event 423, with the phone as nickname before the
                // request is sent.
                ReportCenterManager.getInstance().reportEvent(new EventItem(423, "login_click", 0, "", "手机登录"+mMobile, true),ext);

                CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
                        "/h5/encrypt_api/phone_login.php", map,
                        null, new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String result) {
                                // Failure by default. referer is filled only from a successful
                                // response.
                                int reportStatus = 1;
                                String referer="";
                                try {
                                    // The response carries session and token values, so it is not logged
                                    Log.e("tag","手机登录");
                                    JSONObject jsonObject = new JSONObject(result);
                                    int status = jsonObject.getInt("status");

                                    if (status == 0) {
                                        reportStatus = 0;
                                        SharedPreferenceUtil.savePreference(mContext,"mobileLoginTag",true);

                                        SharedPreferenceUtil.savePreference(mContext, "mobile", mMobile);

                                        // is_register is optional here. Only a present value of 1
                                        // sends the register events and event 390 for the phone.
                                        if (jsonObject.has("is_register") && jsonObject.getInt("is_register")==1){
                                            Log.e("tag","手机登录 is_register:"+jsonObject.getInt("is_register"));
                                            //头条上报注册
                                            ToutiaoSDKUtils.collectToutiaoRegister(mMobile);
                                            //抖音上报
                                            DouYinDataUtils.dyRegisterData(mContext,mMobile);
                                            //爱奇艺上报
                                            AiqiyiSDKUtils.collectAiqiyiRegister();
                                            //广点通
                                            GDTDataUtils.register(mContext);
                                            //Gism注册
                                            GismDataUtil.onGismSdkRegister("mobile");
                                            //百度注册
                                            BaiduDataUtils.onBaiduSdkRegister();
                                            //快手注册
                                            KSDataUtils.onKSRegister();

                                            Map<String, Object> ext2 = new TreeMap<String, Object>();
                                            ext2.put("username", mMobile);
                                            ext2.put("isMobileLogin", "true");
                                            ext2.put("isMobileLoginbyToken", "false");
                                            ReportCenterManager.getInstance().reportEvent(new EventItem(390, "mobile_login_registration_result", 0, "", mMobile, true), ext2);

                                        }

                                        // A success status without session_id, username or token
                                        // is not stored as a session here. The form is closed,
                                        // anti_age 0 and the phone are saved, and the phone and
                                        // code are handed to CSLogin.login with empty callbacks.
                                        // The early return also skips event 195.
                                        if (!jsonObject.has("session_id") || !jsonObject.has("username") || !jsonObject.has("token")){
                                            dismiss();
                                            SharedPreferenceUtil.savePreference(mContext, "anti_age", 0);
                                            SharedPreferenceUtil.savePreference(mContext, "user", mMobile);
                                            CSActionReportUtils.reportButtonClickAction(mContext, 18, "获取不到手机号码，手机立即登录登录成功", 0);
                                            GismDataUtil.onGismSdkRegister("mobile");
                                            BaiduDataUtils.onBaiduSdkRegister();
                                            //快手注册
                                            KSDataUtils.onKSRegister();

                                            CSLogin csLogin = new CSLogin(mContext);
                                            csLogin.login(mMobile, authCode, new CSCallback() {
                                                @Override
                                                public void onSuccess(int code, Object object) {
                                                }

                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                            return;
                                        }

                                        CSGameSDK.isLogined = true;
                                        SharedPreferenceUtil.savePreference( mContext,"LogoutTag", false );

                                        //头条上报登录
                                        ToutiaoSDKUtils.collectToutiaoLogin(mContext,mMobile);
                                        //头条上报
                                        ToutiaoSDKUtils.setUserUniqueID(mMobile);
                                        //广点通上报
                                        GDTDataUtils.setUserUniqueID(mContext, mMobile);
                                        //抖音登录数据上传
                                        DouYinDataUtils.dyLoginData((Activity) mContext, mMobile);
                                        //爱奇艺上报
                                        AiqiyiSDKUtils.collectAiqiyiLogin(mContext);
                                        referer=jsonObject.optString("referer");
                                        //百度登录数据上传
                                        BaiduDataUtils.onBaiduSdkLogin();

                                        SharedPreferenceUtil.savePreference(mContext, "user", mMobile);
                                        // These getString calls cannot fail on a missing key,
                                        // because the check above has already returned in that
                                        // case. optString returns "" for the optional fields
                                        // instead of throwing.
                                        SharedPreferenceUtil.savePreference(mContext, "sid", jsonObject.getString("session_id"));
                                        SharedPreferenceUtil.savePreference(mContext, "cs_user_icon", jsonObject.optString("photo"));
                                        SharedPreferenceUtil.savePreference(mContext, "cs_jwt_token", jsonObject.optString("jwt_token"));
                                        SharedPreferenceUtil.savePreference(mContext, "referer", jsonObject.optString("referer"));
                                        SharedPreferenceUtil.savePreference(mContext, "cs_phone", jsonObject.optString("phone"));
                                        SharedPreferenceUtil.savePreference(mContext, "id_card", jsonObject.optString("id_card"));

                                        SharedPreferenceUtil.savePreference(mContext, "yd_sessionId",jsonObject.getString("session_id"));
                                        SharedPreferenceUtil.savePreference(mContext, "yd_token", jsonObject.getString("token"));
                                        //判断是否开启了红包
                                        if (CommonUtil.isRedBagSwitch(mContext).equals("true")) {
                                            RedBagManager.createRedBagAccount(mContext);
                                            RedBagManager.setSessionId(jsonObject.getString("session_id"));
                                        }

                                        ACache mCache = ACache.get(getContext());
                                        mCache.put("sessionId", jsonObject.getString("session_id"));
                                        mCache.put("sign", "1");
                                        // Saves the phone under "cslogin" together with the JWT.
                                        // findViewById reads this entry back to pre-fill the phone
                                        // next time.
                                        CommonUtil.saveLoginAccount(mMobile, "", "cslogin", "mobile",jsonObject.optString("jwt_token"));
                                        dismiss();
                                        CSGameSDK.isLogining = false;
                                        // The result object is built with getString. If timestamp
                                        // or register_time is missing, a JSONException is thrown
                                        // after dismiss(), and the catch resets reportStatus to 1
                                        // although the session has already been stored.
                                        final LoginResponse resp = new LoginResponse();
                                        resp.setUsername(jsonObject.getString("username"));
                                        resp.setSessionId(jsonObject.getString("session_id"));
                                        resp.setTimestamp(jsonObject.getString("timestamp"));
                                        resp.setToken(jsonObject.getString("token"));
                                        resp.setRegister_time(jsonObject.getString("register_time"));

                                        //登录回调
                                        CSLoginResultController.loginSuccessCallBack(resp);
                                        // Overwrites the "id_card" value saved above with
                                        // getString, but only when the key exists.
                                        if (jsonObject.has("id_card")) {
                                            SharedPreferenceUtil.savePreference(mContext, "id_card", jsonObject.getString("id_card"));
                                        }

                                        loginSuccess(mMobile);
                                        SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(getContext());
                                        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                                            @Override
                                            public void onShake() {
                                                System.out.println("shake");
                                                FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
                                                floatMenuManager.showFloatMenu(mContext);
                                            }
                                        });
                                        CSActionReportUtils.reportButtonClickAction(mContext, 18, "获取不到手机号码，手机立即登录登录成功", 0);
                                        CSAntiAddictionUtils.setGameLimited(mContext);
                                    } else {
                                        // A non-zero status shows the server message. reportStatus
                                        // stays 1 and the report below includes the raw response.
                                        CommonUtil.showMessage(getContext(), jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    reportStatus = 1;
                                    referer = "";
                                    e.printStackTrace();
                                }

                                Map<String, Object> ext2 = new TreeMap<String, Object>();
                                ext2.put("username", mMobile);
                                ext2.put("isMobileLogin", "true");
                                ext2.put("isMobileLoginbyToken", "false");
                                // Event 195 carries the phone on success, or the phone followed by
                                // the raw response on failure.
                                ReportCenterManager.getInstance().reportEvent(new EventItem(195, "mobile_login_login_result", reportStatus, referer, reportStatus == 0 ? mMobile : mMobile+":response="+result, true), ext2);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        } else {
            Toast.makeText(mContext, "请输入正确的手机号或验证码", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a non-cancelable success dialog and uses a single 2000 ms CountDownTimer tick as a
     * delay. The follow-up runs only if the dialog is still showing when the timer ends.
     */
    private void loginSuccess(final String username) {
        final CSLoginSuccessDialog dialog = new CSLoginSuccessDialog(mContext, username);
        dialog.setCancelable(false);
        dialog.show();
        new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (dialog.isShowing()) {
                    dialog.dismiss();

                    // Shows the floating menu and then asks the server whether a real-name prompt
                    // should appear for this user.
                    floatMenuManager();

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("gameId", CSGameSDK.mGameParams.getGameId());
                    params.put("username", username);
                    // Sends how many times the optional real-name dialog has been shown so far,
                    // read from "dialogidcard" with a default of 0.
                    params.put("shownTotal", "" + SharedPreferenceUtil.getPreference(mContext, "dialogidcard", 0));
                    params.put("referer", CSGameSDK.mGameParams.getReferer());
                    params.put("version", DevicesUtil.getVersionCode(mContext));
                    params.put("do", "auth");
                    // The signature is the MD5 of game id, username and a fixed suffix, in that
                    // order.
                    params.put("sign", MD5.getMD5(CSGameSDK.mGameParams.getGameId() + username + "AUTH_SIGN_SALT_PLACEHOLDER"));
                    CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/dialog_switch.php", params, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject dialogobjs = new JSONObject(result);
                                // The real-name dialog opens only when status is "0" and
                                // data.switch is "1". A missing "forceOpen" throws and is caught,
                                // so no dialog appears.
                                if ("0".equals(dialogobjs.optString("status"))) {
                                    JSONObject js = dialogobjs.getJSONObject("data");
                                    if ("1".equals(dialogobjs.optJSONObject("data").optString("switch"))) {
                                        int forceOpen = 0;//是否强制弹出实名认证 0 不强制弹出 1强制弹出
                                        int shownTimes = (int) SharedPreferenceUtil.getPreference(mContext, "dialogidcard", 0);
                                        forceOpen = js.getInt("forceOpen");
                                        // A forced prompt does not increase the counter. An
                                        // optional one does: for example, shownTimes 2 with
                                        // forceOpen 0 saves 3, and the next request sends
                                        // shownTotal 3.
                                        if (forceOpen == 1) {
                                            realnameCertification(forceOpen);
                                        } else {
                                            SharedPreferenceUtil.savePreference(mContext, "dialogidcard", (shownTimes + 1));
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

    /**
     * Shows the floating menu using the dialog's context. Both the shake listener and the
     * success-dialog timer call this.
     */
    private void floatMenuManager() {
        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
        floatMenuManager.showFloatMenu(getContext());
    }

    /**
     * forceOpen is passed through unchanged: 1 for a forced prompt, 0 for an optional one.
     */
    private void realnameCertification(int forceOpen) {
        CSRealnameCertification cSRealnameCertification = new CSRealnameCertification(mContext, forceOpen);
        cSRealnameCertification.show();
    }

    /**
     * 同意协议的请求
     */
    private void doAgreementSettingRequest() {
        // Fetches the login agreement config for the current game. login_protocol_select 1
        // pre-ticks the checkbox; any other value clears it.
        Map<String,Object> mapAgreement = new HashMap<>();
        mapAgreement.put("game_id", CSGameSDK.mGameParams.getGameId());
        mapAgreement.put("postfix", "SdkInitDataConfig");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext,"/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid",mapAgreement,null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("tag","data:"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Reads the three values in order. If login_protocol_select or a URL is
                    // missing, the exception stops the remaining steps: the addresses may stay
                    // empty, which falls back to the built-in ones, and the checkbox keeps its
                    // current state.
                    int login_protocol_select = jsonObject.getJSONObject("data").getInt("login_protocol_select");
                    userUrl = jsonObject.getJSONObject("data").getString("login_user_protocol_url");
                    privateUrl = jsonObject.getJSONObject("data").getString("login_privacy_protocol_url");
                    if (login_protocol_select == 1){ //勾选协议
                        check_box.setChecked(true);
                        isChecked = true;
                    }else {
                        check_box.setChecked(false);
                        isChecked = false;
                    }
                } catch (JSONException e) {
                   Log.e("tag","json解析错误");
                }catch (Exception e){
                    Log.e("tag",e.toString());
                }

            }

            @Override
            public void onCancel() {
                Log.e("tag","请求取消");
            }
        });
    }

    @Override
    public void onBackPressed() {
         // The superclass handles the back press first, and dismiss() then closes the dialog as
         // well. The failure callback is sent from onKeyDown, not from here.
         super.onBackPressed();

        dismiss();
    }
}
