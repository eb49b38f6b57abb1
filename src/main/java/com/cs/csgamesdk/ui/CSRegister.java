/*
 * Shows the account-registration dialog and sends a new account's name and password to the server.
 * A generate link fills both fields with a server-issued or locally made name and a six-digit
 * password. On submit, the name is checked and masked, and the request is built with device data
 * and a signature, then encrypted and posted. On success the account is saved, conversion helpers
 * are notified, and a success dialog is shown; after one second a login runs with the same
 * credentials. The `isChecked`, `IS_CUSTOM_REGISTER` and `randomUserName` fields carry state
 * between the UI listeners and `register()`.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.response.NewAccountResponse;
import com.cs.csgamesdk.http.response.RegisterResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.AiqiyiSDKUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ConfigUtils;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DouYinDataUtils;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.RSAUtil;
import com.cs.csgamesdk.util.ScreenUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtils;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Dialog at 0.9 scale whose phone-login, contact-service and back-to-login links each dismiss it
 * and open another dialog. Its back key reports a login failure before default handling.
 */
public class CSRegister extends BaseDialog {
    /**
     * One shared generator serves every password made in `genRandomAccount`, in both the success
     * and fallback paths.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();
    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnRegister;
    private TextView mTxtBackLogin;
    private TextView tvGenerateAccount;
    private Context mContext;
    /**
     * Agreement state kept by hand: set true in `findViewById` to match the box's default tick,
     * then flipped on every click. `register()` is reachable only while it is true.
     */
    private boolean isChecked;
    private CheckBox check_box;
    /**
     * Locally made fallback name from `Math.random() * 1000000000` cast to int, so 0 to 999999999.
     * It can have fewer than nine digits; 0.000123 gives 123000.
     */
    private int genUserName;
    private TextView txt_register_custom;
    /**
     * 1 (set in `processLogic`) marks a typed name, 0 marks one from the generate link. No shown
     * code resets it to 1 once it becomes 0.
     */
    private int IS_CUSTOM_REGISTER; // 是否是自定义注册

    private String TAG = CSRegister.class.getSimpleName();
    private TextView tvUserAgreement;//用户协议
    private TextView tvLoginByPhone;//手机登陆
    private TextView tvOnlineService;//联系客服
    /**
     * Last server-issued name; `register()` also fills it with the submitted name when it is
     * empty. It is compared against the submitted name to pick `reg_client_mode`.
     */
    private String randomUserName;
    /**
     * Handles only `what == 1`, where `obj` is the name (String or Integer) and `arg1` the
     * password. Appending "" turns either into text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mEtUserName.setText(msg.obj + "");
                mEtPassword.setText(msg.arg1 + "");
            }
        }
    };

    private String realUserName;
    private String idCardNum;

    /**
     * Plain registration; `realUserName` and `idCardNum` stay null.
     */
    public CSRegister(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    /**
     * Stores a real name and ID number, which `register()` adds to the request only when the
     * trial-package flag reads "true".
     */
    public CSRegister(Context context, String realUserName, String idCardNum) {
        super(context, 0.9f);
        mContext = context;
        this.realUserName = realUserName;
        this.idCardNum = idCardNum;
    }

    @Override
    protected void findViewById() {
        mEtUserName = this.<EditText>findViewById("et_register_username");
        mEtPassword = this.<EditText>findViewById("et_register_password");
        tvGenerateAccount = this.<TextView>findViewById("tv_generate_account");
        mTxtBackLogin = this.<TextView>findViewById("txt_login_phone");
        mBtnRegister = this.<Button>findViewById("btn_register_register");
        check_box = this.<CheckBox>findViewById("check_box");
        // Starts in step with `check_box.setChecked(true)` below. The click listener only toggles
        // it, so both must start agreed.
        isChecked = true;
        tvUserAgreement = this.<TextView>findViewById("tv_user_agreement");
        if (tvUserAgreement != null) {
            tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        }
        tvLoginByPhone = this.<TextView>findViewById("tv_login_by_phone");
        tvOnlineService = this.findViewById("tv_online_service");

        //用户协议
        tvUserAgreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the agreement page in its own dialog without dismissing registration, so
                // the typed fields survive.
                CSUserAgreementDialog dialog = new CSUserAgreementDialog(mContext, "https://www.agreement.example/yhxy.html", 1);
                dialog.show();
            }
        });
        //手机登录
        tvLoginByPhone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps within 1000 ms of the previous one are dropped and logged, so the emulator
                // check and dialog switch run once.
                if (ConfigUtils.isFastDoubleClick(1000)) {
                    Log.e(TAG, "===1s内重复点击手机登录按钮====");
                    return;
                }
                // The check answers through a callback: a limited device gets a toast and the
                // dialog stays open, otherwise this dialog is replaced by phone login.
                EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                    @Override
                    public void hasLimited(boolean resultLimited) {
                        if (resultLimited) {
                            Toast.makeText(mContext, "模拟器不允许登录，请到手机端登录", Toast.LENGTH_LONG).show();
                        } else {
                            dismiss();
                            CSMobileLogin mobileLogin = new CSMobileLogin(mContext);
                            mobileLogin.show();
                        }
                    }
                });
            }
        });
        //联系客服
        tvOnlineService.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                CSContactServiceDialog dialog = new CSContactServiceDialog(mContext);
                dialog.show();
            }
        });
        // true：默认同意协议
        check_box.setChecked(true);
    }


    @Override
    protected void processLogic() {
        // Resets the mode to typed-name registration before any generate tap, then reports the
        // dialog's exposure event.
        IS_CUSTOM_REGISTER = 1;
        //加个页面曝光上报
        ReportCenterManager.getInstance().reportEvent(new EventItem(420, "register_popup", 0, "", "", true),null);
    }

    @Override
    protected void setListener() {
        tvGenerateAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the mode before the request so that `register()` can later tell a
                // generated name from an edited one.
                IS_CUSTOM_REGISTER = 0;//由一键生成的账号
                genRandomAccount();

            }
        });
        // Flips `isChecked` instead of reading the CheckBox, so the flag stays correct only while
        // every change to the box comes from a click.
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
        mTxtBackLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same 1000 ms double-tap guard as phone login; `backLogin()` runs only after the
                // emulator check says the device is not limited.
                if (ConfigUtils.isFastDoubleClick(1000)) {
                    Log.e(TAG, "===1s内重复点击返回登录按钮====");
                    return;
                }
                EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                    @Override
                    public void hasLimited(boolean resultLimited) {
                        if (resultLimited) {
                            Toast.makeText(mContext, "模拟器不允许登录，请到手机端登录", Toast.LENGTH_LONG).show();
                        } else {
                            backLogin();
                        }
                    }
                });

            }
        });

        // The agreement is checked first, so an unticked box shows a toast without starting the
        // double-tap timer or the emulator check.
        mBtnRegister.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isChecked) {
                    if (ConfigUtils.isFastDoubleClick(1000)) {
                        Log.e(TAG, "===1s内重复点击注册按钮====");
                        return;
                    }
                    // Registration has its own emulator gate separate from the login one;
                    // `register()` runs only when it reports no limit.
                    EmulatorDetector.isRegisterLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean resultLimited) {
                            if (resultLimited) {
                                Toast.makeText(mContext, "模拟器不允许注册，请到手机端注册", Toast.LENGTH_LONG).show();
                            } else {
                                register();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "请勾选同意协议，才能注册哦！", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    protected void loadLayout() {
        setContentView("cs_new_register");
    }


    /**
     * 注册
     */
    private void register() {

        // Set before any validation, so it changes even when the name or format check returns
        // early.
        Constant.REGISTER_TAG = 2;

        String userName = mEtUserName.getText().toString().trim();
        // A blank name, or one containing Chinese characters, stops here with a toast; nothing is
        // reported or sent.
        if (TextUtils.isEmpty(userName) || CommonUtil.isContainChinese(userName)) {
            Toast.makeText(mContext, "用户名不能为空或不能包含中文", Toast.LENGTH_LONG).show();
            return;
        } else {
            //屏蔽用户名敏感字符串
            final String formatedUsername = userName.replace("fuck", "****")
                    .replace("AIDS", "****")
                    .replace("aids", "****")
                    .replace("Aids", "****")
                    .replace("DICK", "****")
                    .replace("dick", "****")
                    .replace("Dick", "****")
                    .replace("penis", "****")
                    .replace("sex", "***")
                    .replace("SM", "**")
                    .replace("urban", "*****")
                    .replace("cao", "***")
                    .replace("TMD", "***")
                    .replace("urban-rivals", "****")
                    .replace("rivals", "****")
                    .replace("UR", "**")
                    .replace("ur", "**")
                    .replace("bt", "**")
                    .replace("butthead", "****")
                    .replace("butthole", "****")
                    .replace("cctv", "****")
                    .replace("CCTV", "****")
                    .replace("@sshole", "****")
                    .replace("a$$hole", "****")
                    .replace("a$shole", "****")
                    .replace("Admin", "****")
                    .replace("as$hole", "****")
                    .replace("ASS", "**")
                    .replace("asshole", "****")
                    .replace("bastard", "****")
                    .replace("bbscity", "****")
                    .replace("beijingspring", "****")
                    .replace("bignews", "****")
                    .replace("bitch", "****")
                    .replace("Bitch", "****")
                    .replace("bjzc", "****")
                    .replace("boxun", "****")
                    .replace("chengmingmag", "****")
                    .replace("chinesenewsweek", "****")
                    .replace("cunt", "****")
                    .replace("dajiyuan", "****")
                    .replace("damm", "****")
                    .replace("damn", "****")
                    .replace("dick", "****")
                    .replace("Dick", "****")
                    .replace("DICK", "****")
                    .replace("epochtimes", "****")
                    .replace("F.L.G", "***")
                    .replace("falun", "****")
                    .replace("fawanghuihui", "****")
                    .replace("fgmtv", "****")
                    .replace("flg", "***")
                    .replace("FLG", "***")
                    .replace("fofg", "****")
                    .replace("fosaon", "****")
                    .replace("fu(", "***")
                    .replace("fuc", "***")
                    .replace("Fuck", "****")
                    .replace("FUCK", "****")
                    .replace("FUCKYOU", "****")
                    .replace("fuckyou", "****")
                    .replace("fuk", "***")
                    .replace(",fv(", "**")
                    .replace("fvc", "***")
                    .replace("gamemaster", "****")
                    .replace("GAMEMASTER", "****")
                    .replace("gameMASTER", "****")
                    .replace("GAMEmaster", "****")
                    .replace("ＧＡＭＥ　ｍａｓｔｅｒ", "****")
                    .replace("ｇａｍｅ　ＭＡＳＴＥＲ", "****")
                    .replace("ＧＡＭＥ　ＭＡＳＴＥＲ", "****")
                    .replace("ｇａｍｅ　ｍａｓｔｅｒ", "****")
                    .replace("GameMaste", "****")
                    .replace("GameMaster", "****")
                    .replace("GAMEMASTER", "****")
                    .replace("gc365", "****")
                    .replace("globalrescue", "****")
                    .replace("Gm", "**")
                    .replace("gM", "**")
                    .replace("gm", "**")
                    .replace("minghui", "****")
                    .replace("mingpaonews", "****")
                    .replace("minhui", "****")
                    .replace("NMD", "**")
                    .replace("NND", "***")
                    .replace("nnd", "***")
                    .replace("on9", "***")
                    .replace("ON9", "***")
                    .replace("orgasmus", "****")
                    .replace("T.M.D", "****")
                    .replace("JB", "**")
                    .replace("jb", "**")
                    .replace("peacehall", "****")
                    .replace("penis", "****")
                    .replace("phuc", "****")
                    .replace("piss", "****")
                    .replace("PUSSY", "****")
                    .replace("pussy", "****")
                    .replace("renminbao", "****")
                    .replace("ri", "**")
                    .replace("SB", "**")
                    .replace("sb", "**")
                    .replace("screw", "****")
                    .replace("secretchina", "****")
                    .replace("sega", "****")
                    .replace("sex", "****")
                    .replace("sf", "****")
                    .replace("sh!t", "****")
                    .replace("shengda", "****")
                    .replace("SHIT", "****")
                    .replace("shit", "****")
                    .replace("shyt", "****")
                    .replace("SM", "**")
                    .replace("snatch", "****")
                    .replace("soundofhope", "****")
                    .replace("SUCK", "****")
                    .replace("suck", "****")
                    .replace("Suck", "****")
                    .replace("TMD", "****")
                    .replace("tmd", "***")
                    .replace("TNND", "****")
                    .replace("tnnd", "****")
                    .replace("WG", "**")
                    .replace("wg", "**")
                    .replace("WG", "**")
                    .replace("Wg", "**")
                    .replace("wG", "**")
                    .replace("wg", "**")
                    .replace("xinguangming", "****")
                    .replace("xinsheng", "****")
                    .replace("yuanming", "****")
                    .replace("zhengjian", "****")
                    .replace("zhengqing", "****")
                    .replace("zhengwunet", "****")
                    .replace("zhongguohun", "****")
                    .replace("j8", "**")
                    .replace("NPC", "***");

            // The chain above runs literal, case-sensitive replacements in order, each on the
            // previous result, so a later longer pattern only matches if earlier ones left it
            // whole. Masks have fixed lengths, so the name's length can change; "xsb9" becomes
            // "x**9". Writing it back makes the field show the name that is actually sent and
            // saved.
            mEtUserName.setText(formatedUsername);

            // The password is only trimmed, not masked; `CommonUtil.checkFormat` judges it
            // together with the masked name.
            String password = mEtPassword.getText().toString().trim();
            Map<String, Object> regProperties = new HashMap<>();
            regProperties.put("nickname", formatedUsername);
            regProperties.put("register_type", "1");
            regProperties.put("phone", "");
            regProperties.put("account", formatedUsername);
            // The click event is reported before the format check, so rejected names are counted
            // too.
            ReportCenterManager.getInstance().reportEvent(
                    new EventItem(421, "register_click", 0, "", formatedUsername.trim(), true),
                    regProperties);
            // When this check fails nothing is sent and no result event is reported.
            if (CommonUtil.checkFormat(getContext(), formatedUsername, password)) {
                String deviceIMEI = DevicesUtil.getIMEI(getContext()); //设备imei
                // With no readable IMEI the stored "randomIMEI" preference is used, and an empty
                // string if that was never stored. The same value feeds both `device_imei` and the
                // signature.
                if (TextUtils.isEmpty(deviceIMEI))
                    deviceIMEI = (String) SharedPreferenceUtil.getPreference(getContext(), "randomIMEI", "");
                String deviceModel = Build.MODEL; //设备Model：例如HUAWEI MT7-AL00
                String deviceOS = "Android " + Build.VERSION.RELEASE; //系统版本，例如 Android 4.4.2
                String deviceNetwork = NetWorkUtil.getNetworkType(getContext()); //网络状态, 例如4G
                String deviceERef = StatisticsManager.getReferer(getContext());
                String deviceADParam = StatisticsManager.getAdParam(getContext());

                // A 13-digit millisecond count cut to its first 10 digits gives whole seconds. The
                // same string goes into `time`, `timestamp` and the signature.
                String time = (System.currentTimeMillis() + "");
                time = time.substring(0, 10);

                Map<String, Object> map = new HashMap<>();

                map.put("do", "register");
                map.put("LOGIN_ACCOUNT", formatedUsername);//用户名
                map.put("PASSWORD", password);//密码
                map.put("PASSWORD1", password);//密码
                map.put("return_json", "1");//是否返回json, 1==是,0==否
                map.put("platform", "3");//客户端标识
                map.put("device_imei", deviceIMEI);//设备imei
                map.put("device_model", deviceModel);//设备Model：例如HUAWEI MT7-AL00
                map.put("device_os", deviceOS);//系统版本，例如 Android 4.4.2
                map.put("device_network", deviceNetwork);//网络状态, 例如4G
                map.put("referer_ex", deviceERef); //渠道标识,不存在传空
                map.put("ad_param", deviceADParam); //广告参数,不存在传空
                map.put("referer_param", ""); //APP参数,不存在传空
                map.put("uuid", UUID.randomUUID().toString());//唯一标识码
                map.put("ver", DevicesUtil.getVersionName(mContext)); //APP的版本
                map.put("sdkver", "v4.1.1"); //SDK版本号
                map.put("device_resolution", DevicesUtil.getDisplay(mContext)); //分辨率
                map.put("is_ajax", "1");
                map.put("register", "1");
                map.put("client", "1");
                map.put("device_carrier", DevicesUtil.getCarrierType(mContext)); //运营商类别
                map.put("time", time);
                // The signature covers the IMEI and time placed in this map, so changing how
                // either is derived above changes the signature too.
                map.put("sign", buildSign(deviceIMEI, time));
                map.put("device_oaid", DevicesUtil.getOaid());
                map.put("timestamp", time);
                // Public device data is merged last, so any key it shares with the entries above
                // replaces them.
                map.putAll(DevicesUtil.getpublicData(mContext));

                //增加reg_client_mode字段，0表示自定义注册，1表示随机帐号注册
                if (TextUtils.isEmpty(randomUserName)) {
                    // A fallback name never sets `randomUserName`, so this fills it with the
                    // submitted name. After a generate tap that makes the mode below "1". Once
                    // filled it keeps that value for later attempts in this dialog.
                    randomUserName = formatedUsername;
                }
                // "1" only if the generate link was used and the name is unchanged. If the server
                // issued "abc123" and the user typed "abc124", the mode is "0".
                if (IS_CUSTOM_REGISTER == 0 && randomUserName.equals(formatedUsername)) {
                    // 一键生成
                    map.put("reg_client_mode", "1");
                } else {
                    // 自定义注册
                    map.put("reg_client_mode", "0");
                }

                //是否为试玩包
                if ("true".equals(CommonUtil.getTrialPackage(mContext))) {
                    // Added only for the trial package. With the one-argument constructor these
                    // values are null.
                    map.put("ID_CARD_NUMBER", idCardNum);
                    map.put("NAME", realUserName);
                }
                // Referer and game id are sent as empty strings when missing, but only if the game
                // parameters exist at all.
                if (CSGameSDK.mGameParams != null) {
                    map.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer());
                    map.put("gameid", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId());


                }
                HashMap<String, Object> param = new HashMap<>();
                // The whole field map is serialized by `HttpUtil.prepareParam` and encrypted, so
                // the posted body holds just `data` and `method`.
                param.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(map)));
                param.put("method", "POST");
                String url = "/h5/encrypt_api/register.php";
                // No extra headers are passed. The callback handles both a response and a
                // cancellation, each ending in result event 179.
                CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
                        url,
                        param,
                        null,
                        new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A parse failure or a null status throws and lands in the
                                    // catch below, so no result event is sent for that response.
                                    RegisterResponse data = JSON.parseObject(response, RegisterResponse.class);
                                    int action_value = 1;
                                    // Status "0" is the only success; any other value shows the
                                    // server message and is reported with `action_value` 1.
                                    if (data.getStatus().equals("0")) {
                                        action_value = 0;
                                        //注册成功
                                        // 调起头条和抖音注册接口
                                        ToutiaoSDKUtils.collectToutiaoRegister(formatedUsername);
                                        DouYinDataUtils.dyRegisterData(mContext, formatedUsername);
                                        AiqiyiSDKUtils.collectAiqiyiRegister();
                                        GDTDataUtils.register(mContext);

                                        GismDataUtil.onGismSdkRegister("mobile");
                                        BaiduDataUtils.onBaiduSdkRegister();
                                        KSDataUtils.onKSRegister();

                                        // The account is saved under the masked name with the
                                        // password, the same pair used for the delayed login.
                                        Account account = new Account(formatedUsername, password);
                                        CommonUtil.saveAccount(account, "csregister");
                                        // "firstRegistered" is written only once;
                                        // "register_account" is written on every successful
                                        // registration.
                                        if (!SharedPreferenceUtil.contains(mContext, "firstRegistered")) {
                                            SharedPreferenceUtil.savePreference(mContext, "firstRegistered", true);
                                        }
                                        // 注册成功，设置保存状态
                                        SharedPreferenceUtil.savePreference(mContext, "register_account", true);
                                        //注册成功的截图
                                        ScreenUtils.screenShot(mContext, CSRegister.this, null, "register");
                                        // The registration dialog is dismissed before the success
                                        // dialog appears. The success dialog cannot be cancelled,
                                        // so only the timer below closes it.
                                        dismiss();
                                        //注册成功弹框
                                        final CSRegisterSuccessDialog csRegisterSuccessDialog = new CSRegisterSuccessDialog(mContext);
                                        csRegisterSuccessDialog.setCancelable(false);
                                        csRegisterSuccessDialog.show();
                                        //延时1s执行登录操作
                                        new CountDownTimer(1000, 1000) {

                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                // A 1000 ms timer with a 1000 ms interval only
                                                // matters for `onFinish`, which closes the dialog if
                                                // it is still shown and then logs in.
                                                if (csRegisterSuccessDialog.isShowing()) {
                                                    csRegisterSuccessDialog.dismiss();
                                                }
                                                CSLogin login = new CSLogin(mContext);
                                                // The login uses the same masked name and password
                                                // that were just registered. Both callbacks are
                                                // empty, so results are left to `CSLogin` itself.
                                                login.login(formatedUsername, password, new CSCallback() {
                                                    @Override
                                                    public void onSuccess(int flag, Object t) {
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                    }
                                                });
                                            }

                                        }.start();
                                    } else { //注册失败
                                        // On failure the dialog stays open, so the user can edit
                                        // the fields and submit again.
                                        action_value = 1;
                                        Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                    // Uses the name as typed before masking, so the reported text
                                    // may differ from the name that was sent. Failures add the
                                    // server message, giving "userName=<name>&msg=<message>".
                                    String action_desc = userName;
                                    if (action_value == 1) {
                                        action_desc = "userName=" + userName + "&msg=" + data.getMsg();
                                    }
                                    ReportCenterManager.getInstance().reportEvent(
                                            new EventItem(179, "registration_register_result", action_value,
                                                    ChannelUtil.getChannelId(mContext),
                                                    action_desc, true), null);
                                } catch (Exception e) {
                                    // Exceptions are only printed: the dialog stays as it is and
                                    // the user gets no message.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled request is reported as a failure with a fixed
                                // message, without any toast.
                                ReportCenterManager.getInstance().reportEvent(
                                        new EventItem(179, "registration_register_result", 1,
                                                ChannelUtil.getChannelId(mContext),
                                                "userName=" + userName + "&msg=注册失败", true), null);
                            }
                        });
            }
        }
    }

    /**
     * MD5 of the key, game id, IMEI, referer and seconds, joined in that order with no separators.
     * It reads `CSGameSDK.mGameParams` directly, unlike the null-guarded referer and game id in
     * `register()`.
     */
    private String buildSign(String deviceIMEI, String time) {
        return MD5.getMD5("YOUR_SIGN_KEY" + CSGameSDK.mGameParams.getGameId() + deviceIMEI + CSGameSDK.mGameParams.getReferer() + time);
    }

    /**
     * Dismisses before showing the login dialog, so this registration dialog and its fields are
     * dropped.
     */
    private void backLogin() {
        dismiss();
        CSLogin login = new CSLogin(mContext);
        login.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of a back press reports the failure, so a single press does not report
        // it twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //回调登录失败
            CSLoginResultController.loginFailureCallBack();
        }
        // Default handling still runs afterwards, so the back key keeps its normal effect on the
        // dialog.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取随机用户名
     */
    private void genRandomAccount() {
        // GET with no parameters. Every path, success, server error, exception or cancel, ends
        // with a name and a password in the fields.
        String generateAccountUrl = "/api/get_new_account.php";
        CSGameSDKMasterAsyTask.newInstance().doGet(mContext, generateAccountUrl,
                null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            NewAccountResponse newAccountResponse = JSON.parseObject(response, NewAccountResponse.class);
                            Message mg = handler.obtainMessage();
                            // Status 0 uses the server's name and records it in `randomUserName`.
                            // Any other status uses a local random number that is not recorded, so
                            // `register()` treats it as generated only through the empty-name
                            // rule.
                            if (newAccountResponse.getStatus() == 0) {
                                mg.obj = newAccountResponse.getUsername();
                                randomUserName = newAccountResponse.getUsername();
                                Log.e("tag", "测试：" + newAccountResponse.getUsername());
                            } else {
                                genUserName = (int) (Math.random() * 1000000000);
                                mg.obj = genUserName;
                            }
                            // 六位随机密码 100000-999999
                            int password = 100000 + SECURE_RANDOM.nextInt(900000);
                            // Name and password go into the fields through the handler;
                            // `handleMessage` reads them from `obj` and `arg1`.
                            mg.what = 1;
                            mg.arg1 = password;
                            handler.sendMessage(mg);
                        } catch (Exception e) {
                            // A parse failure falls back to a local name and password, like a
                            // non-zero status, but writes the fields directly instead of through
                            // the handler.
                            Log.e(TAG, "异常：" + e.toString());
                            genUserName = (int) (Math.random() * 1000000000);
                            mEtUserName.setText(genUserName + "");
                            int password = 100000 + SECURE_RANDOM.nextInt(900000);
                            mEtPassword.setText(password + "");
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled request fills the fields the same way as the exception path,
                        // so tapping generate never leaves them empty.
                        genUserName = (int) (Math.random() * 1000000000);
                        mEtUserName.setText(genUserName + "");
                        int password = 100000 + SECURE_RANDOM.nextInt(900000);
                        mEtPassword.setText(password + "");
                    }
                });

    }
}
