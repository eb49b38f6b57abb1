/*
 * Shows a quick-registration dialog that fills in a username and a six-digit password, then
 * registers the account once the agreement box is ticked. processLogic starts two requests: one
 * fetches a suggested account name, and one fetches agreement settings that can pre-tick the box
 * and supply the agreement links. It also relies on the views bound in findViewById. setListener
 * wires the generate and register buttons. Registering masks listed words in the username, builds
 * a signed, RSA-encrypted POST, and on success saves the account, notifies the attribution
 * helpers, shows a success dialog and logs in with the same credentials one second later. Every
 * server outcome is reported as event 179, and the back arrow or bottom links hand over to other
 * login dialogs.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.cs.csgamesdk.util.CSActionReportUtils;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.csgamesdk.util.CommonUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CSQuickRegister extends BaseDialog {
    /**
     * Used only as the log tag when the suggested-account response cannot be parsed.
     */
    private String TAG=CSQuickRegister.class.getSimpleName();
    /**
     * One shared SecureRandom for all instances; genRandomPassword draws every generated password
     * from it.
     */
    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView tvGenerateAccount;
    private Button mBtnRegister;
    /**
     * Numeric username made locally when the server gives no suggestion; register also falls back
     * to it when randomUserName is still empty.
     */
    private int genUserName;

    private TextView mTxtBackLogin;
    private ImageView iv_back_dialog;
    private RelativeLayout rlBottom;
    private TextView tvLoginByPhone;
    private TextView tvOnlineService;
    //用户协议
    private CheckBox check_box;
    private TextView tv_private_agreement;
    private TextView tvUserAgreement;
    /**
     * Mirrors check_box by hand: the click listener toggles it, and the agreement request sets it
     * together with setChecked, because setChecked does not fire the OnClickListener.
     */
    private boolean isChecked;
    /**
     * Agreement links from the settings request; they stay null until that request succeeds, and
     * the link click handlers then use fixed defaults instead.
     */
    private String userUrl;
    private String privateUrl;

    /**
     * 是否是背景调研版本，若是该名字和身份证为正式游戏的信息
     */
    private String realUserName;
    private String idCardNum;
    private Context mContext;
    /**
     * Username last suggested by the server, compared in register to decide whether the submitted
     * name is the untouched suggestion.
     */
    private String randomUserName;
    /**
     * 0为随机生成用户名提交，1为用户自己修改用户名提交
     */
    private int IS_CUSTOM_REGISTER;

    /**
     * Plain registration; realUserName and idCardNum stay null, so a trial package built this way
     * sends null ID fields.
     */
    public CSQuickRegister(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    /**
     * @param context
     * @param username 正式游戏-用户名
     * @param idCard   正式游戏-身份证
     */
    public CSQuickRegister(Context context, String username, String idCard) {
        // The 0.9f is passed to BaseDialog unchanged; username and idCard are sent as NAME and
        // ID_CARD_NUMBER only when CommonUtil.getTrialPackage returns "true".
        super(context, 0.9f);
        this.mContext = context;
        this.realUserName = username;
        this.idCardNum = idCard;
    }

    /**
     * Built when the dialog object is created, so it posts to the looper of the constructing
     * thread; genRandomAccount sends its result through it to fill the two fields.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is the only message used: obj holds the username, either a String from the
            // server or a boxed int from the fallback, and arg1 holds the six-digit password;
            // concatenating with "" turns either into text.
            if (msg.what == 1){
                mEtUserName.setText(""+msg.obj);
                mEtPassword.setText(""+msg.arg1);
            }
        }
    };

    @Override
    protected void loadLayout() {
        // Layouts and views are looked up by resource name through BaseDialog, not by generated R
        // ids.
        setContentView("cs_quick_register");
    }

    @Override
    protected void findViewById() {
        // Views are found by their resource-name strings; the user-agreement and privacy links are
        // underlined and open CSUserAgreementDialog with type 1 or 2 respectively.
        mEtUserName = (EditText) findViewById("et_register_username");
        mEtPassword = (EditText) findViewById("et_register_password");
        tvGenerateAccount = (TextView) findViewById("tv_generate_account");
        mBtnRegister = (Button) findViewById("btn_register_register");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        check_box = (CheckBox) findViewById("check_box");
        tv_private_agreement = (TextView) findViewById("tv_private_agreement");
        tvUserAgreement = (TextView) findViewById("tv_user_agreement");
        if (tvUserAgreement != null) {
            //添加下划线
            tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (tv_private_agreement != null) {
            //添加下划线
            tv_private_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        tvUserAgreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // When the settings request has not filled userUrl, a fixed default is stored into
                // the field, so later clicks reuse it.
                if (TextUtils.isEmpty(userUrl)) {
                    userUrl = "https://www.gamesdk.example/yhxy.html";
                }
                CSUserAgreementDialog userAgreementDialog = new CSUserAgreementDialog(mContext, userUrl, 1);
                userAgreementDialog.show();
            }
        });
        tv_private_agreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (TextUtils.isEmpty(privateUrl)) {
                    privateUrl = "http://www.gamesdk.example/ysxy_self.php";
                }
                CSUserAgreementDialog userAgreementDialog = new CSUserAgreementDialog(mContext, privateUrl, 2);
                userAgreementDialog.show();
            }
        });

        // When one-key login is not offered, the back arrow is hidden and the bottom row with the
        // existing-account, phone-login and online-service links is shown instead; those views are
        // bound only in this branch, so they stay null otherwise.
        if (!CommonUtil.isOnekeyLogin(mContext)) {
            //是否显示一键登录
            iv_back_dialog.setVisibility(View.GONE);
            rlBottom = (RelativeLayout) findViewById("rl_register_bottom");
            rlBottom.setVisibility(View.VISIBLE);
            mTxtBackLogin = (TextView) findViewById("txt_login");
            mTxtBackLogin.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // 判断模拟器是否进行登录限制
                    EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean has) {
                            if (has) {
                                Toast.makeText(mContext, "模拟器不允许登录，请到手机端登录", Toast.LENGTH_LONG).show();
                            } else {
                                dismiss();
                                CSLogin login = new CSLogin(mContext);
                                login.show();
                                CSActionReportUtils.reportButtonClickAction(mContext, 8,"已有账号", 0);
                            }
                        }
                    });
                }
            });

            tvLoginByPhone = (TextView) findViewById("tv_login_by_phone");
            tvLoginByPhone.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The click is reported before the emulator check, so it is counted even when
                    // login is then refused.
                    CSActionReportUtils.reportButtonClickAction(mContext,  11,"手机登录立即登录", 0);
                    // 判断模拟器是否进行登录限制
                    EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean has) {
                            if (has) {
                                Toast.makeText(mContext, "模拟器不允许登录，请到手机端登录", Toast.LENGTH_LONG).show();
                            } else {
                                dismiss();
                                CSMobileLogin csMobileLogin = new CSMobileLogin(mContext);
                                csMobileLogin.show();
                            }
                        }
                    });
                }
            });

            tvOnlineService = (TextView) findViewById("tv_online_service");
            tvOnlineService.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Opening customer service closes this dialog first; nothing in this class
                    // reopens it.
                    dismiss();
                    CSContactServiceDialog dialog = new CSContactServiceDialog(mContext);
                    dialog.show();
                }
            });
        }
    }

    @Override
    protected void processLogic() {
        // Starts in generated-name mode and immediately requests a suggested account, so the
        // fields are filled without any tap.
        IS_CUSTOM_REGISTER = 0;
        genRandomAccount();
        //用户协议
        doAgreementSettingRequest();
        // The back arrow, visible only in one-key login mode, replaces this dialog with the
        // one-key mobile login dialog.
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                backLogin();
            }
        });
        // 按返回键关闭弹窗
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press closes the dialog; key repeats are ignored. Returning
                // false leaves the event to the dialog's normal handling, including onKeyDown
                // below.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });

        // Event 420 records that the registration popup was shown.
        ReportCenterManager.getInstance().reportEvent(new EventItem(420, "register_popup", 0, "", "快速注册", true), null);

    }

    @Override
    protected void setListener() {
        tvGenerateAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Asking for a new account switches back to generated-name mode and refills both
                // fields from a new request.
                IS_CUSTOM_REGISTER = 0;
                CSActionReportUtils.reportButtonClickAction(mContext,  6,"随机生成账号", 0);
                genRandomAccount();
            }
        });
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View termsPolicy) {
                // Flips the mirror flag on every tap, keeping it in step with the checkbox state
                // the tap just changed.
                if (!isChecked) {
                    isChecked = true;
                } else if (isChecked) {
                    isChecked = false;
                }
            }
        });
        mBtnRegister.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Registration needs the agreement ticked first; otherwise only a toast is shown
                // and nothing is sent.
                if (isChecked) {
                    // 判断模拟器是否进行注册限制
                    EmulatorDetector.isRegisterLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean has) {
                            if (has) {
                                Toast.makeText(mContext, "模拟器不允许注册，请到手机端注册", Toast.LENGTH_LONG).show();
                            } else {
                                CSActionReportUtils.reportButtonClickAction(mContext, 7,"立即注册", 0);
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

    /**
     * Validates and masks the typed name, builds the register request and handles its result; the
     * success path ends by logging in with the new account.
     */
    private void register() {
        // Sets the global Constant.REGISTER_TAG to 2 before anything else, even if validation then
        // fails.
        Constant.REGISTER_TAG = 2;
        String userName = mEtUserName.getText().toString().trim();

        // 判断如果角色姓名中有非法内容则用*代替************************************************************
        if (!TextUtils.isEmpty(userName) && !CommonUtil.isContainChinese(userName)) {
            // Each replace masks every occurrence of one case-sensitive string, which is why
            // several spellings of a word are listed. The calls run in order, so a later pattern
            // sees the text after earlier masks. For example, "mysbname" becomes "my**name".
            String formatedUsername = userName
                    .replace("fuck", "****")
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
            //*************************************************************************************
            mEtUserName.setText(formatedUsername);

            String password = mEtPassword.getText().toString().trim();

            // Event 421 records the register click with the masked name; it is sent before the
            // format check, so it is counted even when checkFormat rejects the input.
            Map<String, Object> ext = new HashMap<>();
            ext.put("nickname", formatedUsername);
            ext.put("register_type", "1");
            ext.put("phone", "");
            ext.put("account", formatedUsername);
            ReportCenterManager.getInstance().reportEvent(new EventItem(421, "register_click", 0, "", formatedUsername.trim(), true), ext);

            // The request is built only when CommonUtil.checkFormat accepts the name and password;
            // otherwise nothing more happens here.
            if (CommonUtil.checkFormat(getContext(), formatedUsername, password)) {
                String imei = DevicesUtil.getIMEI(getContext());
                // When no IMEI is available, a value stored under "randomIMEI" is used instead;
                // that same value goes into both device_imei and the sign.
                if (TextUtils.isEmpty(imei)) {
                    imei = (String) SharedPreferenceUtil.getPreference(getContext(), "randomIMEI", "");
                }
                String deviceModel = Build.MODEL;
                String os = "Android " + Build.VERSION.RELEASE;
                String netWorkType = NetWorkUtil.getNetworkType(getContext());
                String referer_ex = StatisticsManager.getReferer(getContext());
                String ad_param = StatisticsManager.getAdParam(getContext());

                // Takes the first ten digits of the millisecond clock, which for a 13-digit
                // reading is whole seconds: 1234567890123 gives "1234567890". The same string
                // fills time and timestamp and is passed to buildSign.
                String time = ("" + System.currentTimeMillis()).substring(0, 10);
                HashMap<String, Object> params = new HashMap<>();
                Map<String, Object> registerParams = new HashMap<>();
                registerParams.put("do", "register");
                registerParams.put("LOGIN_ACCOUNT", formatedUsername);
                registerParams.put("PASSWORD", password);
                registerParams.put("PASSWORD1", password);
                registerParams.put("return_json", "1");
                registerParams.put("platform", "3");
                registerParams.put("device_imei", imei);
                registerParams.put("device_model", deviceModel);
                registerParams.put("device_os", os);
                registerParams.put("device_network", netWorkType);
                registerParams.put("referer_ex", referer_ex);
                registerParams.put("ad_param", ad_param);
                registerParams.put("referer_param", "");
                registerParams.put("uuid", UUID.randomUUID().toString());
                registerParams.put("ver", DevicesUtil.getVersionName(mContext));
                registerParams.put("sdkver", "v4.1.1");
                registerParams.put("device_resolution", DevicesUtil.getDisplay(mContext));
                registerParams.put("is_ajax", "1");
                registerParams.put("register", "1");
                registerParams.put("client", "1");
                registerParams.put("device_carrier", DevicesUtil.getCarrierType(mContext));
                registerParams.put("time", time);
                registerParams.put("sign", buildSign(imei, time));
                registerParams.put("device_oaid", DevicesUtil.getOaid());
                registerParams.put("timestamp", time);
                // Public device fields are merged last, so any key they share with the entries
                // above overwrites them.
                registerParams.putAll(DevicesUtil.getpublicData(mContext));
                // If the server never supplied a suggestion, the locally generated number stands
                // in, so the comparison below still works for fallback names.
                if (TextUtils.isEmpty(randomUserName)) {
                    randomUserName = "" + genUserName;
                }
                // reg_client_mode is "1" only when the submitted name is still the generated one
                // in generated-name mode, for example a suggestion "a123" sent unchanged; any
                // edit, including one made by the masking above, gives "0".
                if (IS_CUSTOM_REGISTER == 0 && randomUserName.equals(formatedUsername)) {
                    registerParams.put("reg_client_mode", "1");
                } else {
                    registerParams.put("reg_client_mode", "0");
                }
                if ("true".equals(CommonUtil.getTrialPackage(mContext))) {
                    registerParams.put("ID_CARD_NUMBER", idCardNum);
                    registerParams.put("NAME", realUserName);
                }

                // referer and gameid are added only when game parameters exist, with null values
                // sent as empty strings.
                if (CSGameSDK.mGameParams != null) {
                    registerParams.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer() + "");
                    registerParams.put("gameid", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId() + "");
                }
                // The whole parameter map is serialized by HttpUtil.prepareParam and encrypted
                // with RSAUtil, then sent as the single data field with method POST.
                params.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(registerParams)));
                params.put("method", "POST");
                String uri = "/h5/encrypt_api/register.php";
                CSGameSDKMasterAsyTask.newInstance().doPost(mContext, uri, params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String responseInfo) {
                        int action_value;
                        String reason;
                        try {
                            Log.e("tag", "立即注册返回：" + responseInfo);
                            RegisterResponse data = JSON.parseObject(responseInfo, RegisterResponse.class);
                            // Status "0" is success. A non-zero status falls to the else branch,
                            // and a missing status or unparsable body throws into the catch; both
                            // of those report failure.
                            if (data.getStatus().equals("0")) {
                                // This dialog is dismissed before the follow-up work, so the
                                // success dialog and the later login run with it already closed.
                                dismiss();
                                //重置实名统计次数
                                SharedPreferenceUtil.savePreference(mContext, "anti_age", 0);
                                // Each attribution helper is told about the registration; they run
                                // one after another, and an exception from any of them skips the
                                // rest and is reported as a failure by the catch.
                                ToutiaoSDKUtils.collectToutiaoRegister(formatedUsername);
                                AiqiyiSDKUtils.collectAiqiyiRegister();
                                DouYinDataUtils.dyRegisterData(mContext, formatedUsername);
                                GDTDataUtils.register(mContext);
                                GismDataUtil.onGismSdkRegister("mobile");
                                BaiduDataUtils.onBaiduSdkRegister();
                                KSDataUtils.onKSRegister();
                                //保存账户
                                CommonUtil.saveAccount(new Account(formatedUsername, password), "csregister");

                                // firstRegistered is written only once; later registrations leave
                                // the existing value untouched.
                                if (!SharedPreferenceUtil.contains(mContext, "firstRegistered")) {
                                    SharedPreferenceUtil.savePreference(mContext, "firstRegistered", true);
                                }

                                //保存是否已注册标志
                                SharedPreferenceUtil.savePreference(mContext, "register_account", true);
                                // Captures this dialog through ScreenUtils under the label
                                // "register".
                                ScreenUtils.screenShot(mContext, CSQuickRegister.this, null, "register");

                                final CSRegisterSuccessDialog csRegisterSuccessDialog = new CSRegisterSuccessDialog(mContext);
                                csRegisterSuccessDialog.setCancelable(false);
                                csRegisterSuccessDialog.show();

                                // A one-shot one-second timer: onTick does nothing, and onFinish
                                // closes the non-cancelable success dialog and logs in with the
                                // new credentials.
                                new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long l) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        if (csRegisterSuccessDialog.isShowing()) {
                                            csRegisterSuccessDialog.dismiss();
                                        }
                                        CSLogin csLogin = new CSLogin(mContext);
                                        // The login reuses the masked name and the same password;
                                        // only on success is the name saved under "user" and event
                                        // 14 reported, and failure is silently ignored.
                                        csLogin.login(formatedUsername, password, new CSCallback() {
                                            @Override
                                            public void onSuccess(int code, Object obj) {
                                                SharedPreferenceUtil.savePreference(mContext, "user", formatedUsername);
                                                CSActionReportUtils.reportButtonClickAction(mContext, 14,"立即注册成功注册", 0);
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                    }
                                }.start();
                                // Success reports action value 0 with the name as typed, before
                                // masking, as the reason.
                                action_value = 0;
                                reason = userName;
                            } else {
                                CSActionReportUtils.reportButtonClickAction(mContext, 15,"立即注册成功失败", 0);
                                Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                                action_value = 1;
                                // Failure reasons combine the typed name with the server message,
                                // or with the raw response when parsing failed.
                                reason = "userName=" + userName + "&msg=" + data.getMsg();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            action_value = 1;
                            reason = "userName=" + userName + "&msg=" + responseInfo;
                        }
                        // Reached after success, server failure or parse error alike, so every
                        // response yields exactly one event 179.
                        ReportCenterManager.getInstance().reportEvent(new EventItem(179, "registration_register_result", action_value, ChannelUtil.getChannelId(mContext), reason, true), null);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled request is reported as a failure with a fixed message.
                        ReportCenterManager.getInstance().reportEvent(new EventItem(179, "registration_register_result", 1, ChannelUtil.getChannelId(mContext), "userName=" + userName + "&msg=注册失败", true), null);
                    }

                });

            }
        } else {
            Toast.makeText(mContext, "用户名不能为空或不能包含中文", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * MD5 of a constant prefix followed by the game id, the IMEI, the referer and the seconds
     * timestamp; the IMEI and time passed in must be the ones put into the request.
     */
    private String buildSign(String imei, String time) {
        return MD5.getMD5("SIGN_SALT_PLACEHOLDER" + CSGameSDK.mGameParams.getGameId() + imei + CSGameSDK.mGameParams.getReferer() + time);
    }

    /**
     * Replaces this dialog with the one-key mobile login dialog.
     */
    private void backLogin() {
        dismiss();
        CSOneKeyMobileLogin csOneKeyMobileLogin = new CSOneKeyMobileLogin(mContext);
        csOneKeyMobileLogin.show();
    }

    /**
     * 捕获返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down also tells CSLoginResultController that login failed, before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CSLoginResultController.loginFailureCallBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests a suggested account name and fills the name and password fields; every outcome
     * fills both fields, so the form is never left empty by this call.
     */
    private void genRandomAccount() {
        CSGameSDKMasterAsyTask.newInstance().doGet(mContext, "/api/get_new_account.php", null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    NewAccountResponse newAccountResponse = JSON.parseObject(responseInfo, NewAccountResponse.class);
                    Message mg = handler.obtainMessage();
                    // Status 0 uses the server's name and remembers it in randomUserName. Any
                    // other status uses a local number from 0 to 999,999,999, so 0.0123 from
                    // Math.random gives 12300000, which has only eight digits.
                    if (newAccountResponse.getStatus() == 0) {
                        mg.obj = newAccountResponse.getUsername();
                        randomUserName = newAccountResponse.getUsername();
                        Log.e("tag", "测试：" + newAccountResponse.getUsername());
                    } else {
                        genUserName = (int) (Math.random() * 1000000000);
                        mg.obj = genUserName;
                    }
                    int rand = genRandomPassword();
                    mg.what = 1;
                    mg.arg1 = rand;
                    // The success path posts through handler, so the fields are written on the
                    // handler's looper.
                    handler.sendMessage(mg);
                } catch (Exception e) {
                    Log.e(TAG, "异常：" + e.toString());
                    // A parse error or a cancelled request falls back to a local number, and
                    // unlike the success path it writes the fields directly instead of posting
                    // through handler.
                    genUserName = (int) (Math.random() * 1000000000);
                    mEtUserName.setText("" + genUserName);
                    int rand = genRandomPassword();
                    mEtPassword.setText("" + rand);
                }
            }

            @Override
            public void onCancel() {
                genUserName = (int) (Math.random() * 1000000000);
                mEtUserName.setText("" + genUserName);
                int rand = genRandomPassword();
                mEtPassword.setText("" + rand);
            }
        });
    }

    private int genRandomPassword() {
        // nextInt(900_000) returns 0 to 899,999, so the password runs from 100000 to 999999 and
        // always has six digits.
        return 100_000 + PASSWORD_RANDOM.nextInt(900_000);
    }

    /**
     * 协议设置请求
     */
    private void doAgreementSettingRequest() {
        // Asks the server for the game's SDK setup by game id and reads the agreement links and
        // the default state of the agreement checkbox.
        Map<String, Object> mapAgreement = new HashMap<>();
        mapAgreement.put("game_id", CSGameSDK.mGameParams.getGameId());
        mapAgreement.put("postfix", "SdkInitDataConfig");
        mapAgreement.putAll(DevicesUtil.getpublicData(mContext));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid", mapAgreement, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String responseInfo) {
                try {
                    Log.e("tag", "data:" + responseInfo);
                    JSONObject json = new JSONObject(responseInfo);
                    // Keys are read in order: if any of them is missing, a JSONException stops the
                    // parse there, leaving later values unset and the checkbox unchanged.
                    json.getJSONObject("data").getInt("login_protocol_select");//用户协议设置弹出与不弹出
                    userUrl = json.getJSONObject("data").getString("login_user_protocol_url");//用户协议
                    privateUrl = json.getJSONObject("data").getString("login_privacy_protocol_url");

                    // A login_protocol_select of 1 pre-ticks the agreement; any other value clears
                    // it. The flag is set alongside the checkbox because setChecked does not reach
                    // the click listener.
                    if (json.getJSONObject("data").getInt("login_protocol_select") == 1) {
                        check_box.setChecked(true);
                        isChecked = true;
                    } else {
                        check_box.setChecked(false);
                        isChecked = false;
                    }

                } catch (JSONException e) {
                    Log.e("tag", "json解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求取消");
            }
        });
    }


    /**
     * Runs the default back handling and then dismisses the dialog explicitly as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
