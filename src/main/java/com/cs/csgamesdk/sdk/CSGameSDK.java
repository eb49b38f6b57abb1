/*
 * Serves as the game's entry point to the SDK. It is a lazily created singleton. `init` caches
 * game parameters, starts the bundled analytics and attribution helpers, checks for an update and
 * fetches server configuration. Login, pay, activation, role reporting and logout then build on
 * that cached state. Most shared state lives in public static fields (context, game parameters,
 * login flags, callbacks) and in SharedPreferences keys that one method writes and another reads,
 * such as `sdk_login_type`, `update_tip`, `randomIMEI` and `cs_jwt_token`. `init` must run before
 * everything else, and `checkInitSDK` throws when it has not; the Activity lifecycle methods
 * forward to the same helpers.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.entity.ReportType;
import com.cs.csgamesdk.entity.RoleInfo;
import com.cs.csgamesdk.entity.user.CSSubmitRoleAction;
import com.cs.csgamesdk.entity.user.CSUserRoleInfo;
import com.cs.csgamesdk.h5pay.H5PayParams;
import com.cs.csgamesdk.h5pay.WebViewActivity;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.YdMasterAsyTask;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.ui.CSLogin;
import com.cs.csgamesdk.ui.CSMobileLogin;
import com.cs.csgamesdk.ui.CSOneKeyMobileLogin;
import com.cs.csgamesdk.ui.CSPayRealNameTips;
import com.cs.csgamesdk.ui.CSQuickRegister;
import com.cs.csgamesdk.ui.CSUPdateDialog;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.AiqiyiSDKUtils;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSoaidReflectUtil;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.csgamesdk.util.ClickUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DouYinDataUtils;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.OrderUtils;
import com.cs.csgamesdk.util.RSAUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtils;
import com.cs.csgamesdk.util.UploadUserBehaviorUtils;
import com.cs.csgamesdk.util.YdBrocastUtils;
import com.cs.csgamesdk.util.YdUpdateUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.tencent.smtt.sdk.QbSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only per-instance helpers such as `tMap` and the update dialog. Login state and
 * callbacks are static, so they are shared process-wide whichever reference to the singleton a
 * caller uses.
 */
public class CSGameSDK {
    /**
     * Created on the first `defaultSDK` call; the private constructor leaves `defaultSDK` as the
     * only source of instances.
     */
    private static CSGameSDK mCSGameSDK = null;
    /**
     * The context passed to `init`, used later for preferences, HTTP and dialogs. `onResume` casts
     * it to `Activity`, so it is expected to be the launching Activity.
     */
    public static Context mContext;
    /**
     * Set by `init`. A null value means `init` has not run, which `checkInitSDK` turns into a
     * `RuntimeException`.
     */
    public static GameParams mGameParams;
    /**
     * Set only through `setRoleInfo`. While it is null, `enterdata` uses empty strings for role
     * id, name and level.
     */
    public static RoleInfo mRoleInfo;
    private int age = 16;
    private String TAG = CSGameSDK.class.getSimpleName();
    /**
     * Stored by `doPay` before the payment page opens, so the result can be delivered after this
     * method returns. Each new payment replaces the previous callback.
     */
    public static CSCallback<PayResponse> paycallback;
    public static CSUserRoleInfo userRoleInfo;
    /**
     * Stored by `login` before any dialog or token login starts. A later `login` call that gets
     * past the early exits replaces it.
     */
    public static CSCallback<LoginResponse> loginResponseCSCallback;

    private String payTip;
    /**
     * Gate for `pay` and `logout`: both show a not-logged-in toast and stop while it is false.
     * Within this class it is only ever set to false, on no network and after logout.
     */
    public static boolean isLogined = false;
    public static boolean isLogining = false;
    private static int mCheckOrderCountTag = 0;
    public static Runnable checkOrderRunnable;
    public static Handler mainThreadHandler;
    private Handler handler = new Handler();
    /**
     * Holds the wrapper built by `setOnLogoutListener`, which performs the server logout before
     * forwarding to the game's listener.
     */
    public static LogoutListener listener;
    private boolean clickable = true;
    /**
     * Report payload shared by two methods: `enterdata` clears and refills it, and `setEnterGame`
     * sends whatever `enterdata` last left in it.
     */
    Map<String, Object> tMap = new TreeMap<>();
    /**
     * Device identifier used in signatures and payloads. `active` fills it from
     * `DevicesUtil.getIMEI` or a random UUID; `checkInitSDK` and `enterdata` fall back to the UUID
     * saved under `randomIMEI`.
     */
    private static String device_imei;
    private CSLogin login;
    private CSLogin mobileLogin;
    /**
     * Set true once `setEnterGame` receives a status-1 float-menu configuration; any other status
     * or a parse failure sets it false.
     */
    public static boolean isEnterGame = false;
    /**
     * Keeps the dialog created in `checkUpdate`'s callback referenced after it is shown.
     */
    private CSUPdateDialog updateDialog;
    //仅手机号登录标志
    public static boolean onlyPhoneLogin = true;

    private CSGameSDK() {

    }

    /**
     * Double-checked lazy creation. The first null test avoids locking after the instance exists;
     * the second test, inside the class lock, stops two threads that both saw null from creating
     * two instances.
     */
    public static CSGameSDK defaultSDK() {
        if (mCSGameSDK == null) {
            synchronized (CSGameSDK.class) {
                if (mCSGameSDK == null) {
                    mCSGameSDK = new CSGameSDK();
                }
            }
        }
        return mCSGameSDK;
    }

    /**
     * Must be called first, with the host Activity as context, because several helpers below cast
     * it to `Activity`. The server config and update check arrive asynchronously, so
     * `sdk_login_type` and `update_tip` may not be stored yet when the game calls `login` right
     * afterwards.
     */
    public void init(Context context, GameParams gameParams) {
        L.i("init() invoked");
        mContext = context;
        mGameParams = gameParams;
        // A null `gameParams` makes `checkInitSDK` throw here, before any value is cached or used.
        if (mGameParams == null) {
            checkInitSDK();
        }
        // These cached copies keep the values as passed in. The game id may later be filled from
        // the channel and the referer replaced by the channel id, and neither change reaches this
        // cache.
        ACache aCache = ACache.get(context);
        aCache.put("gameid", mGameParams.getGameId());
        aCache.put("game", mGameParams.getGame());
        aCache.put("referer", mGameParams.getReferer());

        try {
            // Only the value "1" turns debug logging on; every other value turns it off.
            if (CommonUtil.getLogSwitch(context).equals("1")) {
                L.isDebug = true;
            } else {
                L.isDebug = false;
            }
            // 按配置延迟初始化oaid
            boolean delayinitoaid = CommonUtil.getMetaValue(context, "delayInitOaid", false);
            // OAID initialisation runs here only when `CommonUtil` reports `delayInitOaid` as
            // true, with false as the default. An exception from the log switch or this block is
            // printed and `init` carries on.
            if (delayinitoaid) {
                Log.e(TAG, "应部分要求是否延迟初始化oaid: 当前开启延迟");
                CSoaidReflectUtil.initOAID(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installs a `PrivateController` whose `isCanUsePhoneState` simply returns the default
        // answer.
        GDTAction.setPrivateController(new PrivateController() {
            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }
        });
        //初始化广点通
        GDTDataUtils.init(context);
        //百度添加隐私权限
        BaiduDataUtils.setBaiduPrivacyStatus(context);
        //X5浏览器
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
        // Resets `update_tip` before `checkUpdate` runs, so a forced-update block saved in an
        // earlier session does not carry over. `checkUpdate`'s callback sets it again if an update
        // is still offered.
        SharedPreferenceUtil.savePreference(mContext, "update_tip", "");
        //获取接口信息
        Map<String, Object> mapAgreement = new HashMap<>();
        // When the caller gave no game id, the one from `ChannelUtil.getAppgameAppId` is used.
        // This must happen before `checkUpdate` and the init request, which both send the id.
        if (TextUtils.isEmpty(mGameParams.getGameId())) {
            mGameParams.setGameId(ChannelUtil.getAppgameAppId(context));
        }
        checkUpdate(context, gameParams);
        mapAgreement.put("game_id", mGameParams.getGameId());
        mapAgreement.put("sdk_version", Constant.SDK_VER);
        mapAgreement.put("versionName", DevicesUtil.getVersionName(context));
        mapAgreement.put("versionCode", DevicesUtil.getVersionCode(context));
        mapAgreement.put("appName", DevicesUtil.getAppName((Activity) context));
        mapAgreement.put("package", context.getPackageName());
        // Server config request. On status 1 with a data object, each host is stored only if it is
        // non-empty and starts with http, and the two type integers default to 0 when absent.
        // `login` reads `sdk_login_type`, so its choice of flow depends on this response having
        // arrived.
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.NEW_SDK_INIT, mapAgreement, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "新初始化：" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject jo = jsonObject.optJSONObject("data");
                        if (jo == null) {
                            return;
                        }
                        String pay_referer = jo.optString("pay_referer");
                        if (!TextUtils.isEmpty(pay_referer) && pay_referer.startsWith("http")) {
                            SharedPreferenceUtil.savePreference(context, "yd_referer", pay_referer);
                        }
                        String base_host = jo.optString("base_host");
                        if (!TextUtils.isEmpty(base_host) && base_host.startsWith("http")) {
                            SharedPreferenceUtil.savePreference(mContext, "baseHost", base_host);
                        }
                        String record_host = jo.optString("record_host");
                        if (!TextUtils.isEmpty(record_host) && record_host.startsWith("http")) {
                            SharedPreferenceUtil.savePreference(mContext, "recordHost", record_host);
                            // Calls the notice endpoint against the new record host as soon as
                            // that host is known.
                            checkRecordUrl(record_host);
                        }
                        int pay_report_type = jo.optInt("pay_report_type", 0);
                        Log.e(TAG, "新初始化：pay_report_type" + pay_report_type);
                        SharedPreferenceUtil.savePreference(mContext, "pay_report_type", pay_report_type);
                        int sdk_login_type = jo.optInt("sdk_login_type", 0);
                        SharedPreferenceUtil.savePreference(mContext, "sdk_login_type", sdk_login_type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // A non-null channel id replaces the referer on the same `GameParams` object that
        // `mGameParams` points to. From then on, the signatures in `active` and `enterdata` are
        // built from the channel id.
        String channel = ChannelUtil.getChannelId(context);
        Log.e(TAG, "channel:" + channel);
        if (channel != null) {
            gameParams.setReferer(channel);
        }
        //穿山甲sdk初始化
        ToutiaoSDKUtils.initToutiao(context, channel);
        // The channel id, possibly null, is passed to each attribution helper;
        // `DouYinDataUtils.init` casts the context to `Activity`.
        ToutiaoSDKUtils.afterAgreeProtocol(context);
        // 设置百度激活时间间隔
        BaiduDataUtils.setActivateInterval(context);
        //初始化快手
        KSDataUtils.initKuaiShouSDK(context, channel);
        //奇艺 将channel作为参数传入
        AiqiyiSDKUtils.initAiqiyi(context, channel);
        //抖音数据上报
        DouYinDataUtils.init((Activity) context);
        //数据上报
        String reportPaySdk = CommonUtil.reportPayBySdK(mContext);
        Log.e(TAG, "上报sdk:" + reportPaySdk);
        // Only the exact text true enables order reporting. The first query is posted one second
        // later on a `Handler` bound to the calling thread's `Looper`, so `init` must run on a
        // thread that has one, such as the main thread.
        if (reportPaySdk.equals("true")) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OrderUtils.getInstance().startOrderQuery(mContext, mGameParams.getGameId(), "初始化");
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //上传应用信息
        ReportCenterManager.getInstance().reportEvent(new EventItem(407, "sdk_init", 0, "", "", true), null);
        //启动游戏时长
        ReportCenterManager.getInstance().gameOnline(context);
    }

    /**
     * Asks `YdUpdateUtil` for update information for this game id. The callback expects three
     * fields separated by a full-width comma: download url, update mode and `upgradeNeed`.
     */
    private void checkUpdate(Context context, final GameParams gameParams) {
        //版本更新：
        YdUpdateUtil.checkUpdate(context, gameParams.getGameId(), new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        // A response with fewer than three fields throws
                        // `ArrayIndexOutOfBoundsException`, which the catch below absorbs, so no
                        // dialog is shown.
                        String url = response.split("，")[0];
                        String updateMode = response.split("，")[1];
                        String upgradeNeed = response.split("，")[2];
                        // The literal text null in the url or mode field means no update is
                        // offered, and no dialog is built.
                        if (url.equals("null") || updateMode.equals("null")) {
                            return;
                        }
                        updateDialog = new CSUPdateDialog(mContext, response);
                        updateDialog.setFileUrl(url);
                        // `upgradeNeed` "1" makes the dialog non-cancelable and stores uncomplete,
                        // which `login` treats as a block. Any other value allows dismissal and
                        // stores `cancelUpdate`, which `login` ignores.
                        if (upgradeNeed.equals("1")) {
                            updateDialog.setCancelable(false);
                            SharedPreferenceUtil.savePreference(mContext, "update_tip", "uncomplete");
                        } else {
                            updateDialog.setCancelable(true);
                            SharedPreferenceUtil.savePreference(mContext, "update_tip", "cancelUpdate");
                        }
                        updateDialog.show();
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

    /**
     * 公告回调接口
     */
    private void checkRecordUrl(String record_host) {
        // Sends the game id with position 1 and `recordflag` set to record; the response is not
        // used.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("game_id", mGameParams.getGameId());
        parmas.put("position", "1");
        parmas.put("recordflag", "record");
        CSGameSDKMasterAsyTask.newInstance().doGet(mContext, record_host + Constant.RECORD_NOTICE, parmas, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Chooses between showing a login dialog and logging in silently. It exits early when there is
     * no network, when a forced update is pending, or when a required pop-window update finds both
     * versions outdated. After that, `sdk_login_type` 1 selects the phone-number flow and any
     * other value the account flow. Each flow logs in silently only when a history account or
     * saved mobile token exists and `autoLogin` is on.
     */
    public void login(Context context, CSCallback<LoginResponse> callback) {
        //网络监测
        boolean netState = NetWorkUtil.isConnected(context);
        if (!netState) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
            isLogined = false;
            return;
        }
        // `update_tip` comes from `checkUpdate`, where uncomplete means a non-cancelable update
        // was offered. Three hard-coded game ids are let through; for all others `login` returns
        // without touching the callback.
        String upateTip = (String) SharedPreferenceUtil.getPreference(mContext, "update_tip", "");
        Log.e(TAG, "upateTip:" + upateTip);
        if (upateTip.equals("uncomplete")) {
            if (mGameParams.getGameId().equals("6324") || mGameParams.getGameId().equals("6273") || mGameParams.getGameId().equals("6314")) {
                Log.e(TAG, "更新通过");
            } else {
                Log.e(TAG, "更新截止返回");
                return;
            }
        }
        // Both update codes must parse as integers; otherwise `Integer.valueOf` throws
        // `NumberFormatException` out of `login`.
        int apkVersion = Integer.valueOf(CommonUtil.getUpdateCode(mContext).getApkVersion());
        int gameVersion = Integer.valueOf(CommonUtil.getUpdateCode(mContext).getGameVersion());
        // Example: with `upgradeNeed` 1, apk version 3 against a latest of 5 and game version 2
        // against a latest of 4, both comparisons hold and login stops. If either version is
        // already current, login proceeds.
        if (SharedPreferenceUtil.getPreference(mContext, "yd_upgradeMode", "").toString().equals("popWindow")) {
            //弹窗更新方式，需要强制更新且版本过低时阻断本次登录
            if ((YdUpdateUtil.upgradeNeed == 1) && (apkVersion < YdUpdateUtil.NEW_APK_VERSION) && (gameVersion < YdUpdateUtil.NEW_GAME_VERSION)) {
                Toast.makeText(context, "需要您更新到最新版本再重新进入哦。", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "需要您更新到最新版本再重新进入哦");
                ReportCenterManager.getInstance().reportEvent(new EventItem(389, "call_login_start", 1, "", "有更新", true), null);
                return;
            }
        }
        Log.e(TAG, "login() invoked");
        // `mobileLoginTag` marks a saved mobile token and `autoLogin` defaults to true. Both
        // logout paths here set `LogoutTag` true, so after a logout a dialog is shown instead of a
        // silent login.
        Boolean mobileLoginTag = (Boolean) SharedPreferenceUtil.getPreference(mContext, "mobileLoginTag", false);
        Boolean autoLogin = (Boolean) SharedPreferenceUtil.getPreference(mContext, "autoLogin", true);
        Boolean logoutTag = (Boolean) SharedPreferenceUtil.getPreference(mContext, "LogoutTag", false);
        boolean hasHistoryAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE) != null;
        Log.e(TAG, "login() mobileLoginTag:" + mobileLoginTag + " , autoLogin:" + autoLogin + " , LogoutTag:" + logoutTag + " , hasHistoryAccount(是否有历史账号):" + hasHistoryAccount);
        // Throws if `init` never ran. It also reloads `device_imei` from `randomIMEI` when
        // `active` saved one.
        checkInitSDK();
        // Stored before any path starts, so whichever dialog or token login finishes can reach it.
        // The early returns above leave the previous callback in place.
        loginResponseCSCallback = callback;
        ReportCenterManager.getInstance().reportEvent(new EventItem(389, "call_login_start", 0, "", "", true), null);
        //按后台配置的登录方式选择流程
        int sdkLoginType = (int) SharedPreferenceUtil.getPreference(mContext, "sdk_login_type", 0);
        // `init`'s config response writes this value; until that response has been stored once, it
        // reads as 0.
        if (sdkLoginType == 1) {
            //手机号登录流程
            CSMobileLogin mobileLogin = new CSMobileLogin(mContext);
            if ((hasHistoryAccount || mobileLoginTag) && autoLogin) {
                // The history account is re-read here. `isMobile` is true only when the account
                // exists and its user name passes `CommonUtil.isPhoneNoTips`.
                Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
                boolean isMobile = lastLoginAccount != null && CommonUtil.isPhoneNoTips(mContext, lastLoginAccount.getUserName());
                Log.e(TAG, "isMobile:" + isMobile + ",\nlastLoginAccount:" + lastLoginAccount);
                if (logoutTag) {
                    //切换账号登出，用户主动打开登录
                    mobileLogin.show();
                } else if (mobileLoginTag) {
                    //使用保存的登录凭证登录
                    mobileLogin.mobileLogin((String) SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""), new CSCallback() {
                        @Override
                        public void onSuccess(int code, Object data) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else if (CommonUtil.isLoginExpired(lastLoginAccount.getLoginTime())) {
                    //账号登录过期
                    mobileLogin.show();
                } else {
                    //模拟器检测
                    EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean limited) {
                            // On a device that is not limited, a phone-number account logs in with
                            // its own saved jwt token through `CSLogin`, and any other account
                            // gets the mobile login dialog. A limited device only gets a toast.
                            if (!limited) {
                                if (isMobile) {
                                    CSLogin mobileLogin = new CSLogin(mContext);
                                    mobileLogin.mobileLogin(lastLoginAccount.getJwt_token(), new CSCallback() {
                                        @Override
                                        public void onSuccess(int code, Object data) {
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                } else {
                                    mobileLogin.show();
                                }
                            } else {
                                Toast.makeText(mContext, "模拟器不允许登录，请安装到手机端登录", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            } else {
                Log.e(TAG, "------showLogin-------");
                mobileLogin.show();
            }
        } else {
            //用户名密码登录流程
            if ((hasHistoryAccount || mobileLoginTag) && autoLogin) {
                if (logoutTag) {
                    //切换账号登出，用户主动打开登录
                    new CSLogin(context).show();
                } else if (mobileLoginTag) {
                    // Uses the token saved under `cs_jwt_token`, not the history account's own
                    // token.
                    mobileLogin();
                } else if (CommonUtil.isLoginExpired(CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE).getLoginTime())) {
                    //账号登录过期
                    new CSLogin(context).show();
                } else {
                    // The silent login runs only after `EmulatorDetector` reports the device as
                    // not limited, and that decision arrives in a callback.
                    EmulatorDetector.isLoginLimited(mContext, new EmulatorDetector.DetectCallback() {
                        @Override
                        public void hasLimited(boolean limited) {
                            if (!limited) {
                                autoLogin();
                            } else {
                                Toast.makeText(mContext, "模拟器不允许登录，请安装到手机端登录", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            } else {
                Log.e(TAG, "------showLogin-------");
                // Without usable history or with auto login off, the first screen depends on
                // `CommonUtil.isOnekeyLogin`.
                showLogin(context);
            }
        }
    }

    /**
     * Token login using the preference `cs_jwt_token`. The callbacks passed here are empty, so
     * nothing happens in this class on success or failure.
     */
    private void mobileLogin() {
        CSLogin mobileLogin = new CSLogin(mContext);
        mobileLogin.mobileLogin((String) SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""), new CSCallback() {
            @Override
            public void onSuccess(int code, Object data) {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /*
       自动登录
     */
    private void autoLogin() {
        // Reached only when a history account exists and has not expired. The login type mobile
        // selects token login with that account's jwt token; any other type replays its stored
        // user name and password.
        Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
        if ("mobile".equals(lastLoginAccount.getLoginType())) {
            CSLogin mobileLogin = new CSLogin(mContext);
            mobileLogin.mobileLogin(lastLoginAccount.getJwt_token(), new CSCallback() {
                @Override
                public void onSuccess(int code, Object data) {
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            CSLogin autoLogin = new CSLogin(mContext);
            autoLogin.login(lastLoginAccount.getUserName(), lastLoginAccount.getPassword(), new CSCallback() {
                @Override
                public void onSuccess(int code, Object data) {

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private void showLogin(Context context) {
        if (CommonUtil.isOnekeyLogin(context)) {
            //返回true 展示一键登录
            CSOneKeyMobileLogin csOneKeyMobileLogin = new CSOneKeyMobileLogin(context);
            csOneKeyMobileLogin.show();
        } else {
            //返回false 展示快速登录
            CSQuickRegister csQuickRegister = new CSQuickRegister(context);
            csQuickRegister.show();
        }
    }

    /**
     * Guard used by `init` and `login`. Before throwing, it reports `call_login_start` with the
     * failure reason.
     */
    private void checkInitSDK() {
        if (mGameParams == null) {
            ReportCenterManager.getInstance().reportEvent(new EventItem(389, "call_login_start", 1, "", "未初始化", true), null);
            throw new RuntimeException("请初始化SDK");
        }
        // Restores the random identifier saved by `active`, so devices without an IMEI use the
        // same id across sessions.
        if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", ""))) {
            device_imei = (String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", "");
        }
    }

    /**
     * Entry point for the game's payment request. It stops with a toast when not logged in and
     * saves the product id when `DouYinDataUtils` reports its data switch on. When `ClickUtils`
     * reports a fast repeat for the 2000 value passed, the call is dropped with only a log entry.
     */
    public void pay(Context context, H5PayParams params, CSCallback<PayResponse> payCallback) {
        L.i("pay() invoked");
        if (!isLogined) {
            Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (DouYinDataUtils.isOpenDyData(context)) {
            SharedPreferenceUtil.savePreference(context, "productId", params.getProductId());
        }
        boolean fastDoubleClick = ClickUtils.isFastDoubleClick(2000);
        if (!fastDoubleClick) {
            doPay(context, params, payCallback);
        } else {
            Log.e(TAG, "===5s内重复点击支付====");
        }
    }

    /**
     * 开始支付方法
     *
     * @param context
     * @param params
     * @param payCallback
     */
    private void doPay(final Context context, final H5PayParams params, CSCallback<PayResponse> payCallback) {
        Log.e(TAG, "===正常支付====");
        // Stored statically before any request, replacing the callback of an earlier payment.
        paycallback = payCallback;
        String reportPaySdk = CommonUtil.reportPayBySdK(mContext);
        // `reportPayBySdK` returns a string, so only the exact text true starts an order query
        // tagged pay.
        if (reportPaySdk.equals("true")) {
            Log.e(TAG, "开启订单查询上报 referer:" + SharedPreferenceUtil.getPreference(context, "referer", ""));
            OrderUtils.getInstance().startOrderQuery(mContext, mGameParams.getGameId(), "pay");
        } else {
            Log.e(TAG, "未开启订单查询上报");
        }
        // Query parameters for the payment page, later turned into a query string by
        // `HttpUtil.prepareParam`. `apk_referer` is the referer saved in preferences, not the one
        // on `mGameParams`.
        final Map<String, Object> map = new HashMap<>();
        map.put("event", "pay");
        map.put("gid", mGameParams.getGameId());
        map.put("username", params.getUsername());
        map.put("_sid", params.getZoneId());
        map.put("amount", params.getAmount());
        map.put("product", params.getProductName());
        map.put("extra_info", params.getExtra_info());
        map.put("role", params.getRoleName());
        map.put("role_id", params.getRoleId());
        String apk_referer = (String) SharedPreferenceUtil.getPreference(context, "referer", "");
        //记录apk来源渠道
        map.put("apk_referer", apk_referer);

        //穿山甲参数
        if (ToutiaoSDKUtils.getConfigInfo(mContext).getIs_switch() != null && ToutiaoSDKUtils.getConfigInfo(mContext).getIs_switch().equals("true")) {
            JSONObject js = new JSONObject();
            try {
                js.put("appId", ToutiaoSDKUtils.getConfigInfo(mContext).getAppId());
                js.put("appKey", ToutiaoSDKUtils.getConfigInfo(mContext).getAppKey());
                js.put("referer", ChannelUtil.getChannelId(mContext));
                js.put("imei", device_imei);
                js.put("serial", DevicesUtil.getSerialNumber());
                js.put("openudid", DevicesUtil.getAndroidId(mContext));
            } catch (JSONException e) {
            }
        }
        // Anti-addiction limit check, sent before the page opens, with the saved jwt token and the
        // order amount.
        Map<String, Object> payLimitedMap = new HashMap<>();
        payLimitedMap.put("game_id", mGameParams.getGameId());
        payLimitedMap.put("access_token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
        payLimitedMap.put("order_money", params.getAmount());
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.ANTI_ADDICTION_PAY_LIMITED, payLimitedMap, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On status 1, the page URL is the saved `cs_gamesdk_base_url` plus
                    // `Constant.PAY_URL` plus the query string, opened in `WebViewActivity`, and
                    // the amount is saved under `ttAmount`. A reply that is not JSON only prints
                    // the exception.
                    if (jsonObject.getInt("status") == 1) {
                        String url = SharedPreferenceUtil.getPreference(mContext, "cs_gamesdk_base_url", "") + Constant.PAY_URL + HttpUtil.prepareParam(map);
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", url);
                        SharedPreferenceUtil.savePreference(mContext, "ttAmount", params.getAmount());
                        L.e(TAG, "充值链接：" + url);
                        mContext.startActivity(intent);
                    } else if (jsonObject.getInt("status") == -2000) {
                        CSPayRealNameTips tips = new CSPayRealNameTips(mContext, jsonObject.getString("msg"), 0);
                        tips.show();
                    } else {
                        CSPayRealNameTips tips = new CSPayRealNameTips(mContext, jsonObject.getString("msg"), 1);
                        tips.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 激活函数
     *
     * @param context
     */
    public void dataActive(Context context) {
        L.i("dataActive() invoked");
        //查看该设备是否已经激活
        Boolean active = (Boolean) SharedPreferenceUtil.getPreference(context, "data_active", false);
        // Activation runs until `data_active` is stored true, which `active` does on any server
        // response. A cancelled request leaves it false, so the next call retries.
        if (!active) {
            ReportCenterManager.getInstance().reportEvent(new EventItem(444, "begin_activate", 1, "", "", true), null);
            active(context);
        }
    }

    //激活函数
    private void active(final Context context) {

        final Map<String, Object> tmpMap = new HashMap<>();
        final HashMap<String, Object> params = new HashMap<>();
        // Timestamp in seconds as text. While the millisecond count has 13 digits, its first 10
        // digits are the whole seconds; for example, 1234567890123 becomes 1234567890.
        String time = ((System.currentTimeMillis() + "").substring(0, 10));//当前时间戳
        String referer = mGameParams.getReferer();

        // A fresh IMEI read replaces `device_imei`. When none is available, a new random UUID is
        // made and saved under `randomIMEI` on every activation attempt; `checkInitSDK` and
        // `enterdata` read it back.
        device_imei = DevicesUtil.getIMEI(context);
        //如果是null,则直接获取随机IMEI
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(mContext, "randomIMEI", device_imei);
            Log.e(TAG, "uuid device_imei:" + device_imei);
        }
        ReportCenterManager.getInstance().reportEvent(new EventItem(445, "uniqueid_activate_success", 0, "", device_imei, true), null);


        String game = mGameParams.getGameId();
        String union = mGameParams.getUnion();
        params.put("do", "device_data");
        params.put("time", time);
        params.put("union", union);
        // MD5 of the key, game id, identifier, referer and time, concatenated in that order.
        // `enterdata` signs with the same inputs in the same order, and the same time string is
        // also sent as `timestamp`.
        params.put("sign", MD5.getMD5("YOUR_TJ_SIGN_KEY" + game + device_imei + referer + time));
        params.put("game", mGameParams.getGameId());
        params.put("platform", 3);
        params.put("device_imei", device_imei);
        params.put("referer", referer);
        params.put("ad_param", mGameParams.getAd_param());
        params.put("device_model", DevicesUtil.getPhoneModel());
        params.put("device_resolution", DevicesUtil.getDisplay(context));
        params.put("device_os", DevicesUtil.getSysVersion());
        params.put("device_carrier", DevicesUtil.getCarrierType(context));
        params.put("device_network", DevicesUtil.buildNetworkState(context));
        //新增设备信息参数
        params.put("device_brand", android.os.Build.BRAND);
        //oaid参数
        params.put("device_oaid", DevicesUtil.getOaid());
        params.put("timestamp", time);
        // Common device fields from `DevicesUtil.getpublicData` are merged last, so any key they
        // share with the entries above overwrites those entries.
        params.putAll(DevicesUtil.getpublicData(context));

        //加密后提交
        final HashMap<String, Object> encrypt_params = new HashMap<>();
        // The whole parameter set becomes a query string, is encrypted by `RSAUtil`, and is sent
        // as the single data field.
        encrypt_params.put("data", RSAUtil.encrypt(HttpUtil.prepareParam(params)));
        encrypt_params.put("method", "POST");

        // Extra fields for the activate event. Only `unique_id` carries a value, and
        // `activation_result` is added once the request ends.
        final Map<String, Object> ext = new HashMap<>();
        ext.put("unique_id", device_imei);
        ext.put("ad_id", "");
        ext.put("ad_keywords", "");
        ext.put("picture_mid", "");
        ext.put("title_mid", "");
        ext.put("video_mid", "");
        ext.put("demo_mid", "");
        ext.put("landing_mid", "");
        ext.put("down_detail_mid", "");

        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.DATA_ACTIVE_ENCRYPT, encrypt_params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                L.e("激活成功");
                // Any reply counts as success: the body is not checked before `data_active` is
                // stored, which stops further activation calls.
                SharedPreferenceUtil.savePreference(context, "data_active", true);
                ext.put("activation_result", "success");
                ReportCenterManager.getInstance().reportEvent(new EventItem(409, "activate", 0, "", "", true), ext);
            }

            @Override
            public void onCancel() {
                ext.put("activation_result", "fail");
                ReportCenterManager.getInstance().reportEvent(new EventItem(409, "activate", 1, "", "网络异常 onCancel", true), ext);
            }
        });
    }

    /**
     * 登出函数
     *
     * @param context
     * @param callback
     */
    public void logout(final Context context, final AccountManagerFragment.AccountManagerListener callback) {
        L.i("logout() invoked");
        // When logged in, posts the logout request. The local teardown runs only when the server
        // responds; a cancelled request leaves the session as it was.
        if (!isLogined) {
            Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("do", "logout");
            map.put("return_json", "1");
            CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.URL_LOGOUT, map, null, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    // Clearing `isLogined` blocks `pay` and another `logout`. `LogoutTag` true
                    // makes the next `login` show a dialog instead of logging in silently.
                    isLogined = false;
                    SharedPreferenceUtil.savePreference(mContext, "LogoutTag", true);

                    if (callback != null) {
                        callback.onLogoutListener();
                    }
                    // Teardown order: the sensor helper is obtained with this context and stopped,
                    // the float menu is hidden, the gism SDK exits and offline status is set. The
                    // switch-account event is then reported before `ReportCenterManager.clear`
                    // runs.
                    SensorManagerHelper.getInstance(context);
                    SensorManagerHelper.stop();
                    FloatMenuManager.getInstance().hideFloatMenu();
                    Log.e(TAG, "登出成功");
                    //gism sdk 退出
                    GismDataUtil.onExitGismSdk(mContext);
                    //设置离线状态
                    UploadUserBehaviorUtils.offline(context);
                    //上报切换账号埋点
                    final Map<String, Object> tMap = new TreeMap<>();
                    tMap.put("switchover_type", "2");
                    // `switchover_type` 2 goes out with the event, which is reported before
                    // `clear` is called.
                    ReportCenterManager.getInstance().reportEvent(new EventItem(1001, "switchover_account", 0, "", "", true), tMap);
                    ReportCenterManager.getInstance().clear();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 设置退出监听
     *
     * @param context
     * @param callback
     */
    public void setOnLogoutListener(final Context context, final LogoutListener callback) {
        L.i("setOnLogoutListener() invoked");
        // Only wraps the game's listener and stores it in the static `listener` field; nothing is
        // sent until its `onLogout` is called.
        listener = new LogoutListener() {
            @Override
            public void onLogout() {
                // Same server logout as `logout`, but without hiding the float menu, stopping
                // sensors or the gism exit. The game's `onLogout` runs on response and also on
                // cancel, where `isLogined` and `LogoutTag` stay unchanged.
                if (!isLogined) {
                    Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("do", "logout");
                    map.put("return_json", "1");
                    CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.URL_LOGOUT, map, null, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            isLogined = false;
                            SharedPreferenceUtil.savePreference(mContext, "LogoutTag", true);
                            callback.onLogout();
                            //退出设置离线状态
                            UploadUserBehaviorUtils.offline(context);
                            //上报切换账号埋点
                            final Map<String, Object> tMap = new TreeMap<>();
                            tMap.put("switchover_type", "2");
                            ReportCenterManager.getInstance().reportEvent(new EventItem(1001, "switchover_account", 0, "", "", true), tMap);
                            ReportCenterManager.getInstance().clear();
                        }

                        @Override
                        public void onCancel() {
                            callback.onLogout();
                        }
                    });
                }
            }
        };
    }

    /**
     * 角色信息上报
     *
     * @param context
     * @param entrydata
     */
    public void enterdata(final Context context, Entrydata entrydata) {
        L.i("enterdata() invoked");
        // `tMap` is an instance field, so it is cleared first; the values left here are what
        // `setEnterGame` reports later.
        tMap.clear();
        tMap.put("uid", entrydata.getUsername());
        tMap.put("nickname", entrydata.getUsername());
        tMap.put("account", entrydata.getUsername());
        // Role fields come from `mRoleInfo` and are empty strings until `setRoleInfo` has run.
        // `uid`, `nickname` and `account` all use the username, and `server_name` reuses the
        // server id.
        tMap.put("role_id", CSGameSDK.mRoleInfo != null ? CSGameSDK.mRoleInfo.getRoleId() : "");
        tMap.put("role_name", CSGameSDK.mRoleInfo != null ? CSGameSDK.mRoleInfo.getRoleName() : "");
        tMap.put("server_id", entrydata.getServerId());
        tMap.put("role_level", CSGameSDK.mRoleInfo != null ? CSGameSDK.mRoleInfo.getRoleLevel() : "");
        // 角色vip等级
        tMap.put("role_vip", "");
        // 服务器名称
        tMap.put("server_name", entrydata.getServerId());
        // 区服类型
        tMap.put("server_type", "");
        // 角色创建时间
        tMap.put("create_role_time", "");
        //角色创建上报
        if (ReportType.CREATE_ROLE.equals(entrydata.getReportType())) {
            // Only the branch matching `reportType` reports an event. An unmatched type reports
            // nothing here but is still sent to the server below as `reportType`.
            ReportCenterManager.getInstance().reportEvent(new EventItem(395, "create_character", 0, "", "", true), tMap);
        } else if (ReportType.ROLE_LEVEL_UP.equals(entrydata.getReportType())) {
            //角色升级上报
            ReportCenterManager.getInstance().reportEvent(new EventItem(396, "create_level_up", 0, "", "", true), tMap);
        } else if (ReportType.SELECT_SERVER.equals(entrydata.getReportType())) {
            //角色选服上报
            ReportCenterManager.getInstance().reportEvent(new EventItem(435, "server_select", 0, "", "", true), tMap);
        } else if (ReportType.ENTER_GAME.equals(entrydata.getReportType())) {
            //进入游戏页面
            ReportCenterManager.getInstance().reportEvent(new EventItem(436, "click_enter_game", 0, "", "", true), tMap);
        }
        //同步游戏服务器
        mGameParams.setDeveloperServer(entrydata.getServerId());

        // Signed like `active`: MD5 over the key, game id, identifier, referer and
        // second-resolution time. `_server` is the developer server just stored on `mGameParams`.
        final HashMap<String, Object> params = new HashMap<>();
        String time = ((System.currentTimeMillis() + "").substring(0, 10));//当前时间戳
        String referer = mGameParams.getReferer();
        // A fresh IMEI is preferred. Otherwise the `randomIMEI` preference is used, whose default
        // applies if `active` never saved a UUID.
        device_imei = DevicesUtil.getIMEI(context);
        //如果是null,则使用保存的随机IMEI
        if (TextUtils.isEmpty(device_imei)) {
            device_imei = (String) SharedPreferenceUtil.getPreference(mContext, "randomIMEI", "");
        }

        final String game = mGameParams.getGameId();
        params.put("do", "enter_data");
        params.put("username", entrydata.getUsername());

        final String key = "YOUR_TJ_SIGN_KEY";
        params.put("time", time);
        params.put("sign", MD5.getMD5(key + game + device_imei + referer + time));
        Log.e(TAG, game + device_imei + referer + time);

        params.put("game", mGameParams.getGameId());
        params.put("platform", "3");
        params.put("device_imei", device_imei);
        params.put("referer", referer);
        params.put("_server", mGameParams.getDeveloperServer());
        Log.e(TAG, "游戏服：" + mGameParams.getDeveloperServer());
        params.put("ad_param", mGameParams.getAd_param());
        params.put("device_model", DevicesUtil.getPhoneModel());
        params.put("device_resolution", DevicesUtil.getDisplay(context));
        params.put("device_os", DevicesUtil.getSysVersion());
        params.put("device_carrier", DevicesUtil.getCarrierType(context));
        params.put("device_network", DevicesUtil.buildNetworkState(context));
        //oaid参数
        params.put("device_oaid", DevicesUtil.getOaid());
        params.put("reportType", entrydata.getReportType());
        CSGameSDKMasterAsyTask.newInstance().doPost(context, Constant.ENTER_DATA, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.e(TAG, "ydsdk活跃统计:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Success here is status 0, not 1 as in the other replies; only then is
                    // `enter_data` saved true and online status set.
                    if (jsonObject.getInt("status") == 0) {
                        Log.e(TAG, "ydsdk活跃统计成功:" + response);
                        SharedPreferenceUtil.savePreference(context, "enter_data", true);
                        //设置在线状态
                        UploadUserBehaviorUtils.online(context);
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "ydsdk活跃统计失败：" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "ydsdk活跃统计失败");
            }
        });
    }

    /**
     * 提交角色信息
     *
     * @param context
     * @param action
     * @param roleInfo
     */
    public void submitRoleInoe(Context context, CSSubmitRoleAction action, CSUserRoleInfo roleInfo) {
        L.i("submitRoleInoe() invoked ");
        // A null `roleInfo` makes the log call throw; the catch prints it and nothing is saved.
        try {
            Log.e("submitRoleInoe","action:"+action+" roleInfo:"+roleInfo.toString());
            // The role is saved under `csSubmitUserInfo` before the static `userRoleInfo` is
            // replaced.
            SharedPreferenceUtil.saveRoleDate(context, "csSubmitUserInfo", 0, action, roleInfo);
            CSGameSDK.userRoleInfo = roleInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录校验
     *
     * @param context
     * @param sessionId
     * @param callback  判断onSuccess中code是否等于200
     */
    public void loginCheck(Context context, String sessionId, CSCallback<String> callback) {
        // Checks a session id with the server. An empty id fails at once; otherwise the
        // URL-encoded id is sent by GET and `onSuccess` receives code 200 with the `LOGIN_ACCOUNT`
        // field. A reply that is not JSON calls neither callback method, and a cancel calls
        // `onFailure`.
        L.i("loginCheck() invoked");
        if (TextUtils.isEmpty(sessionId)) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        Map<String, Object> parms = new HashMap<>();
        try {
            // UTF-8 is a charset every Java platform must support, so this encode always fills
            // `session_id`.
            parms.put("session_id", URLEncoder.encode(sessionId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CSGameSDKMasterAsyTask.newInstance().doGet(context, Constant.LOGIN_CHECK, parms, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    String userName = new JSONObject(response).optString("LOGIN_ACCOUNT");
                    if (callback != null)
                        callback.onSuccess(200, userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * 获取上次登录的账号
     */
    public Account getLastLoginAccount() {
        L.i("getLastLoginAccount() invoked");
        // Reads the same `LOGIN_FILE` history that the silent login uses; `login` treats a null
        // result as no saved account.
        return CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
    }

    public void onStop() {
        L.i("onStop() invoked");
        // Only `ReportCenterManager` is told, and it receives `mContext` rather than a
        // caller-supplied context.
        ReportCenterManager.getInstance().onStop(mContext);
    }

    public void onResume(Context context) {
        Log.e(TAG, "onResume() invoked");
        ReportCenterManager.getInstance().onResume(context);
        ToutiaoSDKUtils.toutiaoResume(context);
        GDTDataUtils.onResume(context);
        // The permission check runs only on API 23 and later, and it casts `mContext` to
        // `Activity`, so `init` must have received an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BaiduDataUtils.onBaiduCheckAndRequestPermission((Activity) mContext);
        }
        AiqiyiSDKUtils.aiQiyiResume(context);
        KSDataUtils.onKsResume((Activity) context);
    }

    /**
     * Forwards the pause only to the `ToutiaoSDKUtils` and `KSDataUtils` helpers; the second needs
     * the context to be an Activity.
     */
    public void onPause(Context context) {
        L.i("onPause() invoked");
        ToutiaoSDKUtils.toutiaoPause(context);
        KSDataUtils.onKsPause((Activity) context);
    }

    /**
     * Destroys the report manager, sets offline status, calls `YdBrocastUtils.destoryBroadcast`
     * with the context cast to `Activity`, and stops `OrderUtils`.
     */
    public void onDestroy(Context context) {
        Log.e(TAG, "sdk destroy");
        ReportCenterManager.getInstance().onDestroy(context);
        UploadUserBehaviorUtils.offline(context);
        AiqiyiSDKUtils.aiQiyiDestroy(context);
        YdBrocastUtils.destoryBroadcast((Activity) context);
        OrderUtils.getInstance().onDestroy();
    }

    /**
     * 退出游戏上报
     *
     * @param context
     */
    public void exit(final Activity context) {
        // Only reports `exit_game` with an empty `page_id`. No logout or teardown happens here.
        final Map<String, Object> ext = new HashMap<>();
        ext.put("page_id", "");
        ReportCenterManager.getInstance().reportEvent(new EventItem(438, "exit_game", 0, "", "", true), ext);
    }

    /**
     * Keeps the caller's object itself, so changes the caller makes to it later are seen by
     * `enterdata`. A null `info` throws `NullPointerException` at the next line.
     */
    public void setRoleInfo(RoleInfo info) {
        mRoleInfo = info;
        mRoleInfo.setRoleName(info.getRoleName());
        mRoleInfo.setRoleId(info.getRoleId());
        mRoleInfo.setRoleLevel(info.getRoleLevel());
    }

    /**
     * Game-supplied callback that `setOnLogoutListener` wraps with the server logout.
     */
    public interface LogoutListener {
        void onLogout();
    }

    /**
     * 游戏进入游戏场景上报
     *
     * @param activity
     */
    public void setEnterGame(final Activity activity) {
        // Reports `enter_gamescene` with `tMap` as `enterdata` last filled it, or empty if
        // `enterdata` never ran. It then requests the float-menu activity configuration with the
        // game id, saved user and jwt token.
        ReportCenterManager.getInstance().reportEvent(new EventItem(437, "enter_gamescene", 0, "", "", true), tMap);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("game_id", CSGameSDK.mGameParams.getGameId());
        map.put("username", SharedPreferenceUtil.getPreference(activity, "user", ""));
        map.put("jwt_token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
        YdMasterAsyTask.newInstance().doPost(activity, "https://api.sdk-host.example/h5/api.php?m=Sdk&c=Sdk&a=buoyActivityCfg", map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "悬浮窗icon:" + response);
                    JSONObject jd = new JSONObject(response);
                    if (jd.getInt("status") == 1) {
                        // `current_time` arrives in seconds and is stored in milliseconds; for
                        // example, 1200 becomes 1200000.
                        SharedPreferenceUtil.savePreference(activity, "act_server_time", jd.getLong("current_time") * 1000);
                        JSONObject data = jd.getJSONObject("data");
                        // A missing data field throws inside the try and clears `isEnterGame`,
                        // although `act_server_time` may already be saved.
                        SharedPreferenceUtil.savePreference(activity, "flowView_icon", data.getString("buoy_img"));
                        SharedPreferenceUtil.savePreference(activity, "act_img", data.getString("activity_img"));
                        SharedPreferenceUtil.savePreference(activity, "act_link_url", data.getString("link"));
                        // `isEnterGame` is set before `YdBrocastUtils.sendBroadCast` passes the
                        // raw response on with type 1.
                        isEnterGame = true;
                        YdBrocastUtils.sendBroadCast(activity, response, 1);
                    } else {
                        isEnterGame = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isEnterGame = false;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Ignores `info`, always shows the quick register dialog, and returns an empty string.
     */
    public String showCustomDialog(Context context, String info) {
        CSQuickRegister csQuickRegister = new CSQuickRegister(context);
        csQuickRegister.show();
        return "";
    }
}
