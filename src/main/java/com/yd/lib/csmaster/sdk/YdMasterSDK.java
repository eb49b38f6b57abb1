/*
 * Adapts the CSGameSDK channel library to the CSMasterBaseSDK interface: a lazily created single
 * instance forwards init, login, role reporting, payment, logout and lifecycle calls to
 * CSGameSDK.defaultSDK(). Login caches the channel user name and hands it, with session, token and
 * timestamp, to onGotUserInfo. That cached userName is later read by payment, the YLH ad request
 * and role submission, so those calls depend on a successful login first. A pay call whose
 * terminal id is "ad" and whose ad network is enabled in config fetches an ad order from the
 * server, plays a rewarded video through RewardVideoAdUtils and reports the outcome back to the
 * server. Every other pay call goes to CSGameSDK.pay. Ad outcomes are delivered through the
 * inherited payCallBack, which is cleared after each asynchronous report, while regular payments
 * answer through the callback passed in.
 */
package com.yd.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.entity.RoleInfo;
import com.cs.csgamesdk.entity.user.CSSubmitRoleAction;
import com.cs.csgamesdk.entity.user.CSUserRoleInfo;
import com.cs.csgamesdk.h5pay.H5PayParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSAntiAddictionUtils;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.master.libcoreads.CSMasterBaseAds;
import com.lib.csmaster.sdk.RewardVideoAdUtils;
import com.yd.master.api.CSMasterBaseSDK;
import com.yd.master.callback.CSGetAgeCallBack;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterAdOrderInfo;
import com.yd.master.entity.CSMasterErrorInfo;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterGotAdPayInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.http.CSMasterAdNotifyTask;
import com.yd.master.utils.CSMasterUtil;
import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ReflectUtils;
import utils.RunnableCallback;
import utils.TimerUtils;

public class YdMasterSDK extends CSMasterBaseSDK {
    /**
     * Single instance handed out by getInstance; it is created on the first call and reused
     * afterwards.
     */
    private static YdMasterSDK masterSDk;
    /**
     * userName is set by a successful login and may be replaced by the oldUsername found in the
     * user-info extra; sdkPay, submitUserInfo and the YLH ad request read it, so they see null
     * until login has succeeded.
     */
    private String userName, sessionId;
    /**
     * The Activity given to initGameActivity; onGotUserInfo and the Entrydata reports use it,
     * while most other calls use the inherited mActivity.
     */
    private Activity sdkActivity;
    private boolean CSJ_init_result;//穿山甲初始化状态
    private static final String TAG_AD_CSJ = "csj_ad";//穿山甲广告日志TAG
    private static final String TAG_AD_YLH = "ylh_ad";//优量汇广告日志TAG

    /**
     * Receives a failure with code -1000103 when the channel reports a logout; until
     * setFloatViewSwitchAccountListener stores a callback here, that logout goes unreported.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;
    /**
     * Returned by getChannelName and so sent as the channel value with user-info, ad-order and
     * ad-notify requests.
     */
    private final String CHANNEL_NAME = "9377";

    /**
     * Creates the instance on the first call while holding the inherited objects lock and returns
     * the same instance afterwards.
     */
    public static YdMasterSDK getInstance() {
        if (masterSDk == null) {
            synchronized (objects) {
                masterSDk = new YdMasterSDK();
            }
        }
        return masterSDk;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Init success is signalled straight after the base onCreate, before initGameActivity has
        // run CSGameSDK.init; nothing is signalled if no initCallBack is registered yet.
        if (initCallBack != null) {
            initCallBack.onInitSuccess();
        }
    }

    @Override
    public void initGameActivity(final Activity mActivity) {
        super.initGameActivity(mActivity);
        sdkActivity = mActivity;
        // Ad networks are initialised first, then the channel SDK; gameId and gameName come from
        // the same sdk config map and are cast to String.
        initChannelAd(mActivity);

        Log.e("tag", "sdk版本:" + getPlatformVersion());
        GameParams params = new GameParams();
        params.setGameId((String) configInfo.getSdkConfigMap().get("gameId"));
        params.setGame((String) configInfo.getSdkConfigMap().get("gameName"));
        Log.e("tag", "gameid:" + configInfo.getSdkConfigMap().get("gameId"));
        params.setReferer("");
        CSGameSDK.defaultSDK().init(mActivity, params);

        // The logout listener passes the channel's logout on to switchCallBack as a failure,
        // reading the field when the event fires, so a callback set after this point is still
        // used.
        CSGameSDK.defaultSDK().setOnLogoutListener(mActivity, new CSGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                if (switchCallBack != null) {
                    switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                    Log.e("tag", "====退出账号=====");
                }
            }
        });

    }

    private void initChannelAd(Activity mActivity) {
        // An empty config map leaves both ad networks uninitialised; doPayBySDK then also sees
        // both flags off and sends every payment to sdkPay.
        if (configInfo.getSdkConfigMap().isEmpty()) {
            LogUtil.i("缺少sdk.properties文件");
            return;
        }
        // A network counts as enabled only when its flag is exactly the string "true"; a missing
        // key, "TRUE" or "1" all leave it off. doPayBySDK repeats the same test, so the two places
        // have to stay in step.
        if (configInfo.getSdkConfigMap().get("YD_YLHAD_Open") != null && configInfo.getSdkConfigMap().get("YD_YLHAD_Open").equals("true")) {
            //优量汇广告配置
            Log.e(TAG_AD_CSJ, " 已开启优量汇SDK广告 媒体id YD_YLHAD_AppId:" + configInfo.getSdkConfigMap().get("YD_YLHAD_AppId") + " YD_YLHAD_PosID:" + configInfo.getSdkConfigMap().get("YD_YLHAD_PosID"));
            Map<String, Object> YLHinitMap = new HashMap<>();
            YLHinitMap.put("GDTAdAppId", configInfo.getSdkConfigMap().get("YD_YLHAD_AppId"));
            // The YLH init passes the configured app id plus a fixed gdtChannel value of 999 to
            // RewardVideoAdUtils.
            YLHinitMap.put("gdtChannel", 999);
            RewardVideoAdUtils.getInstance().init(mActivity, YLHinitMap);
        } else {
            Log.e(TAG_AD_YLH, " 未开启优量汇SDK广告");
        }

        // Both networks go through the same RewardVideoAdUtils singleton and differ only in their
        // map keys; when both flags are "true" both inits run.
        if (configInfo.getSdkConfigMap().get("YD_CSJSDK_OpenAd") != null && configInfo.getSdkConfigMap().get("YD_CSJSDK_OpenAd").equals("true")) {
            //穿山甲广告配置
            Log.e(TAG_AD_CSJ, " 已开启穿山甲广告 媒体id YD_YLHAD_AppId:" + configInfo.getSdkConfigMap().get("YD_CSJ_APPID") + " YD_CSJ_CODEID:" + configInfo.getSdkConfigMap().get("YD_CSJ_CODEID"));
            Map<String, Object> CSJinitMap = new HashMap<>();
            CSJinitMap.put("CSJ_APPID", configInfo.getSdkConfigMap().get("YD_CSJ_APPID"));
            CSJinitMap.put("CSJ_CODEID", configInfo.getSdkConfigMap().get("YD_CSJ_CODEID"));
            RewardVideoAdUtils.getInstance().init(this.mActivity, CSJinitMap);
        } else {
            Log.e(TAG_AD_CSJ, " 未开启穿山甲SDK广告");
        }
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.setFloatViewSwitchAccountListener(context, callBack);
        Log.e("tag", "切换账号赋值：" + callBack);
        // Stored after the base call so the logout listener registered in initGameActivity reports
        // to it; a later call replaces the earlier callback.
        switchCallBack = callBack;
    }

    @Override
    public void login(final Context context, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.login(context, callBack);

        //登录间隔时长
        String limitLoginTime = ConfigUtil.getMETADATA(context, "yd_limit_login_time");
        // Minimum login interval comes from the manifest meta-data yd_limit_login_time; every "s"
        // is stripped before parsing, so "5s" and "5" both give 5. A blank value, or one that
        // fails to parse such as "abc", leaves limitTime at 0 and turns the check off.
        int limitTime = 0;
        try {
            if (!TextUtils.isEmpty(limitLoginTime)) {
                limitTime = Integer.parseInt(limitLoginTime.replace("s", ""));
                System.out.println("yd_limit_login_time:" + limitTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("yd_limit_login_time:" + limitTime);
        // When setTtimeOut(startTime, limitTime) returns false the login stops after a log line:
        // callBack gets neither success nor failure in that case.
        if (limitTime > 0 && !setTtimeOut(startTime, limitTime)) {
            Log.e("libMaster", "===登录操作频繁");
            return;
        }

        CSGameSDK.defaultSDK().login(context, new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int i, LoginResponse loginResponse) {
                // The cached channel user name and session outlive this callback; userName feeds
                // sdkPay, submitUserInfo and the YLH ad request.
                userName = loginResponse.getUsername();
                sessionId = loginResponse.getSessionId();
                String token = loginResponse.getToken();
                String timestamp = loginResponse.getTimestamp();

                // Token and timestamp are passed through unchanged from the LoginResponse, and
                // new_sdk is always "1".
                Map<String, String> pamas = new HashMap<>();
                pamas.put("username", userName);
                pamas.put("session_id", sessionId);
                pamas.put("token", token);
                pamas.put("timestamp", timestamp);
                pamas.put("new_sdk", "1");

                onGotUserInfo(sdkActivity, getChannelName(), pamas, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess(CSMasterGotUserInfo userInfo) {
                        Log.e("tag","Get user information success");
                        String extra = userInfo.getExtra();
                        // If extra is a JSON object with oldUsername, that name replaces both the
                        // user name in userInfo and the cached userName; e.g. extra
                        // {"oldUsername":"a1"} makes later payments and role submissions use "a1".
                        // Malformed JSON is only logged and userInfo goes on unchanged.
                        if (!TextUtils.isEmpty(extra)) {
                            try {
                                JSONObject object = new JSONObject(extra);
                                if (object.has("oldUsername")) {
                                    userInfo.setUserName(object.getString("oldUsername"));
                                    userName = object.getString("oldUsername");
                                    Log.e("tag", "old:" + userName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        callBack.onSuccess(userInfo);
                    }

                    // A failure from onGotUserInfo is passed through with its own code and
                    // message.
                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        Log.e("tag","Get user information faile");
                        callBack.onFailed(masterErrorInfo);
                    }
                });
            }

            @Override
            public void onFailure() {
                // A channel login failure is reported with the fixed code -100103 and no detail
                // from the channel.
                callBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
            }
        });
    }


    @Override
    public void doPayBySDK(final Context context, final CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);
        //限制支付调用频率
        if (!setTtimeOut(startTime, 2)) {
            Log.e("libMaster", "支付操作频繁");
            return;
        }
        boolean watchAd = false;
        boolean csjAdOpen = false;
        boolean ylhAdOpen = false;

        // The ad path is considered only when the terminal id is exactly "ad"; any other id,
        // including null or empty, takes the regular payment path.
        if (!TextUtils.isEmpty(masterCpPayInfo.getTerminalId()) && masterCpPayInfo.getTerminalId().equals("ad")) {
            watchAd = true;
        }
        if (configInfo.getSdkConfigMap().get("YD_CSJSDK_OpenAd") != null && configInfo.getSdkConfigMap().get("YD_CSJSDK_OpenAd").equals("true")) {
            csjAdOpen = true;
        }
        if (configInfo.getSdkConfigMap().get("YD_YLHAD_Open") != null && configInfo.getSdkConfigMap().get("YD_YLHAD_Open").equals("true")) {
            ylhAdOpen = true;
        }
        Log.e("tag pay", "ylhAdOpen:" + ylhAdOpen + " ,watchAd:" + watchAd + " ,csjAdOpen:" + csjAdOpen);
        // CSJ is checked first, so with both networks enabled it always wins: terminalId "ad" with
        // both flags "true" goes to doCSJWatchAdVideo, and with only YD_YLHAD_Open "true" it goes
        // to doTXYLHWatchAdVideo. An "ad" request with neither network enabled falls through to
        // sdkPay as a normal purchase.
        if (watchAd && csjAdOpen) {
            //穿山甲广告
            String CODEID = (String) configInfo.getSdkConfigMap().get("YD_CSJ_CODEID");
            doCSJWatchAdVideo(context, csjAdOpen, CODEID, masterCpPayInfo);
        } else if (watchAd && ylhAdOpen) {
            //腾讯优量汇广告
            String POSID = (String) configInfo.getSdkConfigMap().get("YD_YLHAD_PosID");
            doTXYLHWatchAdVideo(context, ylhAdOpen, POSID, masterCpPayInfo);
        } else {
            sdkPay(context, masterCpPayInfo, masterPayCallBack);
        }
    }

    //优量汇广告
    private void doTXYLHWatchAdVideo(final Context context, boolean channelAdisOpen, final String rewardVideoAdId, final CSMasterCpPayInfo masterCpPayInfo) {
        // Builds an ad order for the YLH network and asks the server for it through
        // onGotOrderInfoOfAdPay. It then either reports completion at once when the server sets
        // jump_ad, or plays a rewarded video and reports its outcome. Each asynchronous end of
        // this chain answers through payCallBack and then clears it.
        String AppId = "";
        // doPayBySDK only calls this with channelAdisOpen true; when it is false the method
        // returns without notifying any callback.
        if (!channelAdisOpen) {
            Log.e(TAG_AD_YLH, "未开启广告观看配置");
            return;
        }
        // A missing YD_YLHAD_PosID fails the payment at once, before any server order is created.
        if (TextUtils.isEmpty(rewardVideoAdId)) {
            Log.e(TAG_AD_YLH, "视频广告参数未配置完整");
            // The ad paths report through the base-class payCallBack, not the masterPayCallBack
            // passed to doPayBySDK. Only sdkPay uses the passed callback.
            if (payCallBack != null) {
                payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
            }
            return;
        }

        AppId = ConfigUtil.getAppgameAppId(context);
        final CSMasterAdOrderInfo csMasterAdOrderInfo = new CSMasterAdOrderInfo();
        // Every field is built as "" + value, so a null getter result becomes the literal text
        // "null" rather than being left out; getCpUserInfo() has to be non-null or this line
        // throws.
        csMasterAdOrderInfo.setUsername("" + masterCpPayInfo.getCpUserInfo().getUserName());
        csMasterAdOrderInfo.setGame_id("" + AppId);
        csMasterAdOrderInfo.setExtra_info("" + masterCpPayInfo.getExtraData());
        csMasterAdOrderInfo.setChannel_code("" + getChannelName());

        csMasterAdOrderInfo.set_server_id("" + masterCpPayInfo.getZoneId());
        csMasterAdOrderInfo.set_server_name("" + masterCpPayInfo.getZoneName());

        csMasterAdOrderInfo.setRole_id("" + masterCpPayInfo.getCpUserInfo().getRoleId());
        csMasterAdOrderInfo.setRole_name("" + masterCpPayInfo.getCpUserInfo().getRoleName());

        // Ad channel label sent to the server for this network; the CSJ path sends "csj" instead.
        csMasterAdOrderInfo.setAd_channel("ysdk");
        csMasterAdOrderInfo.setMoney("" + masterCpPayInfo.getAmount());
        csMasterAdOrderInfo.setProductId("" + masterCpPayInfo.getProductId());
        Log.e("ylh_ad pay", "优量汇 ad params:" + csMasterAdOrderInfo.toString());

        //获取广告订单
        onGotOrderInfoOfAdPay(context, csMasterAdOrderInfo, new CSMasterCallBack<CSMasterGotAdPayInfo>() {
            @Override
            public void onSuccess(final CSMasterGotAdPayInfo csMasterGotAdPayInfo) {
                LogUtil.e("ylh_ad  ad requset onSuccess", "" + csMasterGotAdPayInfo.toString());
                //服务器要求跳过广告时直接上报完成
                if (csMasterGotAdPayInfo.getJump_ad() != null && csMasterGotAdPayInfo.getJump_ad().equals("1")) {
                    // When the server sets jump_ad to "1" no video is played. A report map gets
                    // ad_Start from CSMasterUtil.getCurrentTimeStamp(), ad_Complete set to the
                    // current Unix seconds plus 5 (a clock at 1000 s gives "1005") and ad_jump
                    // "1", and goes straight to adFinishNotifyServer as a completed view.
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_Start", CSMasterUtil.getCurrentTimeStamp());
                    map.put("ad_Complete", String.valueOf((System.currentTimeMillis() / 1000l) + 5));
                    map.put("ad_jump", csMasterGotAdPayInfo.getJump_ad());
                    adFinishNotifyServer(masterCpPayInfo, csMasterGotAdPayInfo, TAG_AD_YLH, map);
                    return;
                }

                // The server order id is passed to the ad SDK as extraData, alongside the cached
                // userName and the position id.
                String gdtUserData = csMasterGotAdPayInfo.getOrder_id();

                Map<String, Object> ylhPamars = new HashMap<>();
                ylhPamars.put("rewardVideoAdId", rewardVideoAdId);
                ylhPamars.put("userName", userName);
                ylhPamars.put("extraData", gdtUserData);
                // The video is requested on the inherited mActivity, not on the context given to
                // doPayBySDK.
                RewardVideoAdUtils.getInstance().requestAd(mActivity, ylhPamars, new CSMasterBaseAds.IRewardVideoAdCallback() {
                    @Override
                    public void appRewardVideoAd(boolean isFinish, int CallBacktype, Map<String, Object> map) {
                        Log.e(TAG_AD_YLH + " ", " 玩家观看视频情况 isFinish:" + isFinish + " 开发发放奖励__" + CallBacktype);
                        // Only CallBacktype 100 counts as a finished view and triggers
                        // adFinishNotifyServer with the map the ad SDK returned. Any other value
                        // goes to adIncompleteNotifyServer, which always ends in a payment
                        // failure.
                        if (CallBacktype == 100) {
                            Log.e(TAG_AD_YLH + " ", " 玩家观看视频完成 开发发放奖励__");
                            adFinishNotifyServer(masterCpPayInfo, csMasterGotAdPayInfo, TAG_AD_YLH, map);
                        } else {
                            LogUtil.e(TAG_AD_YLH + "播放失败---" + csMasterGotAdPayInfo.toString());
                            // The incomplete report is sent only while payCallBack is still set;
                            // once it has been cleared the server is not told about this view.
                            if (payCallBack != null) {
                                adIncompleteNotifyServer(masterCpPayInfo, csMasterGotAdPayInfo, TAG_AD_YLH, map);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                LogUtil.e("ylh_ad ad requset onFailed", masterErrorInfo.toString());

                // Failing to get an ad order ends the payment with code -100201; the server's
                // error detail is only logged.
                if (payCallBack != null) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                }
                // With payCallBack cleared, any later report in this chain sees null and delivers
                // nothing more.
                payCallBack = null;
            }
        });
    }

    //穿山甲广告
    private void doCSJWatchAdVideo(final Context context, boolean channelAdisOpen, final String rewardVideoAdId, final CSMasterCpPayInfo masterCpPayInfo) {
        // Same flow as doTXYLHWatchAdVideo for the CSJ network. It differs in the ad channel label
        // "csj", in reading the order id before the jump_ad check, and in passing codeID and
        // userData to the ad SDK instead of a user name.
        Log.e(TAG_AD_CSJ, "channelAdisOpen：" + channelAdisOpen + " rewardVideoAdId:" + rewardVideoAdId);
        if (!channelAdisOpen) {
            Log.e(TAG_AD_CSJ, "未开启广告观看配置");
            return;
        }
        if (TextUtils.isEmpty(rewardVideoAdId)) {
            Log.e(TAG_AD_CSJ, "视频广告参数未配置完整");
            if (payCallBack != null) {
                payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
            }
            return;
        }
        // The app id is read from config here the same way as on the YLH path and sent as game_id.
        final String AppId = ConfigUtil.getAppgameAppId(context);
        final CSMasterAdOrderInfo csMasterAdOrderInfo = new CSMasterAdOrderInfo();
        csMasterAdOrderInfo.setUsername("" + masterCpPayInfo.getCpUserInfo().getUserName());
        csMasterAdOrderInfo.setGame_id("" + AppId);
        csMasterAdOrderInfo.setExtra_info("" + masterCpPayInfo.getExtraData());
        csMasterAdOrderInfo.setChannel_code("" + getChannelName());

        csMasterAdOrderInfo.set_server_id("" + masterCpPayInfo.getZoneId());
        csMasterAdOrderInfo.set_server_name("" + masterCpPayInfo.getZoneName());

        csMasterAdOrderInfo.setRole_id("" + masterCpPayInfo.getCpUserInfo().getRoleId());
        csMasterAdOrderInfo.setRole_name("" + masterCpPayInfo.getCpUserInfo().getRoleName());
        csMasterAdOrderInfo.setAd_channel("csj");
        csMasterAdOrderInfo.setMoney("" + masterCpPayInfo.getAmount());
        csMasterAdOrderInfo.setProductId("" + masterCpPayInfo.getProductId());
        Log.e("pay", "csj params:" + csMasterAdOrderInfo.toString());
        //获取广告订单
        onGotOrderInfoOfAdPay(context, csMasterAdOrderInfo, new CSMasterCallBack<CSMasterGotAdPayInfo>() {
            @Override
            public void onSuccess(final CSMasterGotAdPayInfo csMasterGotAdPayInfo) {
                LogUtil.e(TAG_AD_CSJ + "  ad requset onSuccess", "" + csMasterGotAdPayInfo.toString());
                System.out.println(TAG_AD_CSJ + "  ad requset onSuccess" + csMasterGotAdPayInfo.toString());
                String csjUserData = csMasterGotAdPayInfo.getOrder_id();

                //服务器广告拦截
                if (csMasterGotAdPayInfo.getJump_ad() != null && csMasterGotAdPayInfo.getJump_ad().equals("1")) {
                    // Same jump_ad shortcut as the YLH path: completion is reported with a built
                    // map whose ad_Complete is the current Unix seconds plus 5.
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_Start", CSMasterUtil.getCurrentTimeStamp());
                    map.put("ad_Complete", String.valueOf((System.currentTimeMillis() / 1000l) + 5));
                    map.put("ad_jump", csMasterGotAdPayInfo.getJump_ad());
                    adFinishNotifyServer(masterCpPayInfo, csMasterGotAdPayInfo, TAG_AD_CSJ, map);
                    return;
                }

                // This request carries no user name, only the code id and the server order id as
                // userData.
                Map<String, Object> csjPamars = new HashMap<>();
                csjPamars.put("codeID", rewardVideoAdId);
                csjPamars.put("userData", csjUserData);

                RewardVideoAdUtils.getInstance().requestAd(mActivity, csjPamars, new CSMasterBaseAds.IRewardVideoAdCallback() {
                    @Override
                    public void appRewardVideoAd(boolean isFinish, int CallBacktype, Map<String, Object> map) {
                        Log.e(TAG_AD_CSJ + " ", " 玩家观看视频情况 isFinish:" + isFinish + " 开发发放奖励__" + CallBacktype);
                        // Here too 100 is the only value treated as a completed view; the map from
                        // the ad SDK is forwarded unchanged to the server report.
                        if (CallBacktype == 100) {
                            Log.e(TAG_AD_CSJ + " ", " 玩家观看视频完成 开发发放奖励__");
                            adFinishNotifyServer(masterCpPayInfo, csMasterGotAdPayInfo, TAG_AD_CSJ, map);
                        } else {
                            LogUtil.e(TAG_AD_CSJ + "播放失败---" + csMasterGotAdPayInfo.toString());
                            if (payCallBack != null) {
                                adIncompleteNotifyServer(masterCpPayInfo, csMasterGotAdPayInfo, TAG_AD_CSJ, map);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                LogUtil.e(TAG_AD_CSJ + " ad requset onFailed", masterErrorInfo.toString());
                System.out.println(TAG_AD_CSJ + "  ad requset onFailed");
                // An ad-order failure on this path also ends with -100201, and payCallBack is
                // cleared on the next line.
                if (payCallBack != null) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                }
                payCallBack = null;
            }
        });
    }


    //广告通知服务器
    private void adFinishNotifyServer(CSMasterCpPayInfo masterCpPayInfo, CSMasterGotAdPayInfo csMasterGotAdPayInfo, String TAGType, Map<String, Object> map) {
        // Reports a finished or server-skipped ad view for this order id and order token through
        // CSMasterAdNotifyTask, with the channel name and the timing map. The server's answer, not
        // the video alone, decides whether payCallBack sees success or failure.
        CSMasterAdNotifyTask.newInstance(mActivity).doRequest(mActivity, csMasterGotAdPayInfo.getOrder_id(), csMasterGotAdPayInfo.getOrder_token(), "", getChannelName(), map, new CSMasterCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.e(TAGType + " ", " 玩家观看视频完成通知服务器发货 成功");
                Bundle bundle = new Bundle();
                // On success the bundle carries an empty key_order_id, unlike sdkPay, which
                // supplies the channel order id; terminalId and extraData are echoed back as text,
                // "null" when absent.
                bundle.putString("key_order_id", "");
                bundle.putString("terminalId", "" + masterCpPayInfo.getTerminalId());
                bundle.putString("extraData", "" + masterCpPayInfo.getExtraData());
                if (payCallBack != null) {
                    payCallBack.onSuccess(bundle);
                }
                payCallBack = null;
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                LogUtil.e(TAGType + " ", " 玩家观看视频完成通知服务器发货 失败");
                // A failed server report turns a watched video into a payment failure with
                // -100201.
                if (payCallBack != null) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                }
                payCallBack = null;
            }
        });
    }


    //广告通知服务器
    private void adIncompleteNotifyServer(CSMasterCpPayInfo masterCpPayInfo, CSMasterGotAdPayInfo csMasterGotAdPayInfo, String TAGType, Map<String, Object> map) {
        // Sends the same notify request as adFinishNotifyServer for a video that did not complete.
        // Whatever the server answers, payCallBack receives failure -100201 and is then cleared,
        // so the request only records the incomplete view.
        CSMasterAdNotifyTask.newInstance(mActivity).doRequest(mActivity, csMasterGotAdPayInfo.getOrder_id(), csMasterGotAdPayInfo.getOrder_token(), "", getChannelName(), map, new CSMasterCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.e(TAGType + " 播放失败---上报成功");
                if (payCallBack != null) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                }
                payCallBack = null;
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                LogUtil.e(TAGType + " 播放失败---上报失败");
                if (payCallBack != null) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                }
                payCallBack = null;
            }
        });
    }

    /**
     * Regular channel payment: converts the amount text to whole units, fills H5PayParams from the
     * cached userName and the pay info, and calls CSGameSDK.pay. The result goes to
     * masterPayCallBack, which has to be non-null.
     */
    private void sdkPay(Context context, CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> masterPayCallBack) {
        String price = "";
        // Amounts with a decimal point are truncated, not rounded: "6.00" parses to 6.0, prints as
        // "6.0" and splits to "6", and "6.99" also gives "6". Whole amounts such as "30" go
        // through Integer.valueOf. A null amount throws NullPointerException here, and a
        // non-numeric one throws NumberFormatException, before the channel is called.
        if (masterCpPayInfo.getAmount().contains(".")) {
            price = String.valueOf(Double.valueOf(masterCpPayInfo.getAmount())).split("\\.")[0];
        } else {
            price = String.valueOf(Integer.valueOf(masterCpPayInfo.getAmount()).intValue());
        }

        H5PayParams params = new H5PayParams();
        // userName is whatever login cached, so paying before a successful login sends null.
        params.setUsername(userName);
        params.setAmount(Integer.valueOf(price));
        params.setProductName(masterCpPayInfo.getProductName());
        params.setZoneId(masterCpPayInfo.getZoneId());
        params.setExtra_info(masterCpPayInfo.getExtraData());

        params.setRoleId(masterCpPayInfo.getCpUserInfo().getRoleId());
        params.setRoleName(masterCpPayInfo.getCpUserInfo().getRoleName());
        params.setProductId(masterCpPayInfo.getProductId());
        Log.e("tag", "productId:" + masterCpPayInfo.getProductId());

        CSGameSDK.defaultSDK().pay(context, params, new CSCallback<PayResponse>() {
            @Override
            public void onSuccess(int i, PayResponse payResponse) {
                Bundle bundle = new Bundle();
                // Only this path returns a real order id, taken from the channel's PayResponse.
                bundle.putString("key_order_id", payResponse.getOrderId());
                masterPayCallBack.onSuccess(bundle);
            }

            @Override
            public void onFailure() {
                // A channel payment failure carries no detail; it is mapped to the same -100201
                // used by the ad paths.
                masterPayCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
            }

        });
    }


    /**
     * Pushes role id, name and level to CSGameSDK on every call. Only when both the cached
     * userName and the zone id are non-empty does it go on to the action reports: ENTER_SERVER,
     * CREATE_ROLE and LEVEL_UP each reach yd_submitRoleInfo, and any other action sends nothing
     * further.
     */
    @Override
    public void submitUserInfo(final Context context, CSMasterGameAction action, final CSMasterPlatformSubUserInfo userInfo) {
        super.submitUserInfo(context, action, userInfo);
        Log.e("tag", "username:" + userName + ",zoneId:" + userInfo.getZoneId() + ",vip:" + userInfo.getVipLevel());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(userInfo.getRoleId());
        roleInfo.setRoleName(userInfo.getRoleName());
        roleInfo.setRoleLevel(userInfo.getGameLevel());
        CSGameSDK.defaultSDK().setRoleInfo(roleInfo);
        // The role info above is set even when this check fails, so a call before login still
        // updates the channel's role but skips every statistics report.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userInfo.getZoneId())) {
            Log.e("tag", "统计提交活跃数据失败 userName or ZoneId is empty");
            return;
        }
        if (action == CSMasterGameAction.ENTER_SERVER) {
            // Entering a server runs setEnterGame, then the role submission, then schedules a job
            // that sends an "entergame" Entrydata. The period argument is 20 × 60 × 1000 =
            // 1,200,000 ms, i.e. 20 minutes. The job reads the userName field when it runs, while
            // the zone id comes from the userInfo captured now.
            CSGameSDK.defaultSDK().setEnterGame(mActivity);
            yd_submitRoleInfo(context, CSSubmitRoleAction.ENTER_SERVER, userInfo);
            Log.e("tags", "提交用户活跃ENTER_SERVER");
            TimerUtils.timerPollingRequest(new RunnableCallback() {
                @Override
                public void run() {
                    CSGameSDK.defaultSDK().enterdata(sdkActivity, new Entrydata(userName, userInfo.getZoneId(), "entergame"));
                }
            }, 20 * 60 * 1000L);
        }

        if (action == CSMasterGameAction.CREATE_ROLE) {
            // Role creation sends a "createrole" Entrydata and passes the event on to each
            // analytics helper; KSDataUtils also gets the role name.
            CSGameSDK.defaultSDK().enterdata(sdkActivity, new Entrydata(userName, userInfo.getZoneId(), "createrole"));
            GismDataUtil.onGismSdkCreateRole();
            yd_submitRoleInfo(context, CSSubmitRoleAction.CREATE_ROLE, userInfo);

            BaiduDataUtils.onBaiduSdkCreateRole();
            KSDataUtils.onKSCreateRole(userInfo.getRoleName());
        }

        if (action == CSMasterGameAction.LEVEL_UP) {
            CSGameSDK.defaultSDK().enterdata(sdkActivity, new Entrydata(userName, userInfo.getZoneId(), "roleupgrade"));
            // If getGameLevel yields text, it has to parse as an integer; otherwise this line
            // throws after the "roleupgrade" Entrydata has gone out and before yd_submitRoleInfo
            // runs.
            GismDataUtil.onGismSdkRoleLevel(Integer.valueOf(userInfo.getGameLevel()));
            yd_submitRoleInfo(context, CSSubmitRoleAction.LEVEL_UP, userInfo);

            BaiduDataUtils.onBaiduSdkUpGrade();

            KSDataUtils.onKSRoleLevel(Integer.valueOf(userInfo.getGameLevel()));
        }
    }


    /**
     * Copies the role profile into a CSUserRoleInfo builder and submits it with the given action.
     * Fields converted with String.valueOf become the text "null" when their source is a null
     * object.
     */
    private void yd_submitRoleInfo(Context context, CSSubmitRoleAction action, CSMasterPlatformSubUserInfo userInfo) {
        // The log line sits in try/catch so an exception thrown while building the diagnostic text
        // cannot stop the submission.
        try {
            Log.e("tags", "action:" + action.toString() + " , GuildId:" + userInfo.getGuildId() + " , GuildTitleId:" + userInfo.getGuildTitleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tags", "提交用户活跃ENTER_SERVER");
        CSUserRoleInfo.Builder submitRoleInfo = new CSUserRoleInfo.Builder();
        submitRoleInfo.setPower(String.valueOf(userInfo.getPower()))
                .setExtrData(userInfo.getExtrData())//扩展字段
                .setProfessionId(String.valueOf(userInfo.getProfessionId()))
                .setProfession(userInfo.getProfession())
                .setGuildName(userInfo.getGuildName())
                .setGuildId(String.valueOf(userInfo.getGuildId()))
                .setGuildTitleId(String.valueOf(userInfo.getGuildTitleId()))
                .setGuildTitleName(userInfo.getGuildTitleName())
                .setGender(userInfo.getGender())
                .setUserName(userInfo.getUserName())
                .setRoleName(userInfo.getRoleName())
                .setRoleId(userInfo.getRoleId())
                .setGameLevel(String.valueOf(userInfo.getGameLevel()))
                .setZoneId(userInfo.getZoneId())
                .setZoneName(userInfo.getZoneName())
                .setRoleCTime(userInfo.getRoleCTime())
                .setRoleFirstMoney(userInfo.getRoleFirstMoney())
                .setRoleTotalMoney(userInfo.getRoleTotalMoney())
                .setCpSign(userInfo.getCpSign())
                .setCpSignMode(userInfo.getCpSignMode())
                .setCpTimestamp(userInfo.getCpTimestamp())
                .setVipLevel(userInfo.getVipLevel());
        //好友列表不上报
        submitRoleInfo.setFriendsList(null);
        // The action arrives unchanged from submitUserInfo, one of ENTER_SERVER, CREATE_ROLE or
        // LEVEL_UP.
        CSGameSDK.defaultSDK().submitRoleInoe(context, action, submitRoleInfo.build());
    }


    /**
     * Returns false only when ReflectUtils.getChannel() equals "ydhr", and true for any other
     * channel.
     */
    @Override
    public boolean hadPlatformQuitUI() {//配置用户自己的退出活动界面
        if (!ReflectUtils.getChannel().equals("ydhr")) {
            return true;
        }
        Log.e("tag", "融合+融合");
        return false;
    }

    /**
     * Forwards logout to CSGameSDK and reports success only when the AccountManagerListener fires;
     * there is no failure path, and unlike most overrides here the base logout is not called.
     */
    @Override
    public void logout(Context context, final CSMasterCallBack<String> callBack) {
        CSGameSDK.defaultSDK().logout(context, new AccountManagerFragment.AccountManagerListener() {
            @Override
            public void onLogoutListener() {
                callBack.onSuccess("注销成功");
            }
        });
    }

    /**
     * Names the nine sdk config keys; gameId and gameName feed CSGameSDK init, and the open flags
     * plus the app, code and position ids drive both ad networks.
     */
    @Override
    public String[] getConfigKeys() {
        return new String[]{"gameName", "appName", "gameId", "YD_CSJSDK_OpenAd", "YD_CSJ_APPID", "YD_CSJ_CODEID", "YD_YLHAD_Open", "YD_YLHAD_AppId", "YD_YLHAD_PosID"};
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    /**
     * Fixed adapter version string, logged at the start of initGameActivity.
     */
    @Override
    public String getPlatformVersion() {
        return "v4.0.1";
    }


    /**
     * Resume reaches CSGameSDK only once mActivity is set; before that only the base class runs.
     */
    @Override
    public void onResume(Context context) {
        super.onResume(context);
        if (mActivity != null) {
            CSGameSDK.defaultSDK().onResume(mActivity);
        }
    }

    /**
     * Pause follows the same rule as onResume: CSGameSDK is told only when mActivity is set.
     */
    @Override
    public void onPause(Context context) {
        super.onPause(context);
        if (mActivity != null) {
            CSGameSDK.defaultSDK().onPause(mActivity);
        }
    }

    /**
     * After the base call, hides the floating menu and calls TimerUtils.timerCancel; the channel
     * SDK's own teardown is left to destroySDK.
     */
    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        FloatMenuManager.getInstance().hideFloatMenu();
        TimerUtils.timerCancel();
    }

    /**
     * Unlike onResume and onPause, stop is forwarded to CSGameSDK without checking mActivity.
     */
    @Override
    public void onStop(Context context) {
        super.onStop(context);
        CSGameSDK.defaultSDK().onStop();
    }

    /**
     * Channel SDK teardown runs after the base destroySDK, using the given context.
     */
    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
        CSGameSDK.defaultSDK().onDestroy(context);
    }

    /**
     * Permission results are forwarded to BaiduDataUtils together with the inherited mActivity.
     */
    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
        BaiduDataUtils.onRequestPermissionsResult(mActivity, reqCode, permissions, grantResults);
    }

    /**
     * After the base handling, the amount and product name of a successful game payment go to
     * GDTDataUtils.collectPay.
     */
    @Override
    public void onGamePaySuccessCallBack(Context context, String amount, String productName) {
        super.onGamePaySuccessCallBack(context, amount, productName);
        GDTDataUtils.collectPay(context, amount, productName);
    }

    /**
     * Opens the given URL with a VIEW intent through a chooser titled for browser selection.
     */
    @Override
    public void onGetQQMemberUI(String qq_member_url) {
        super.onGetQQMemberUI(qq_member_url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(qq_member_url));
        // Checking resolveActivity first means startActivity is reached only when some activity
        // can handle the URL; otherwise a toast is shown.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            //有浏览器
            intent.resolveActivity(mActivity.getPackageManager());
            mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(mActivity, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds nothing to the base implementation.
     */
    @Override
    public void getUserAge(Context context, CSGetAgeCallBack ageCallBack) {
        super.getUserAge(context, ageCallBack);
    }

    /**
     * The time limit is applied in the base class first, then passed with the same timestamp and
     * timeline to CSAntiAddictionUtils.timeLimited.
     */
    @Override
    public void setAntiAddictTimeLimited(Context context, Long timestamp, int timeline) {
        super.setAntiAddictTimeLimited(context, timestamp, timeline);
        CSAntiAddictionUtils.timeLimited(context, timestamp, timeline);
    }


    /**
     * Quit is left entirely to the base class; no channel quit call is made here.
     */
    @Override
    public void quit(Context context, CSMasterQuitCallBack quitCallBack) {
        Log.e("tag", "====quit=====");
        super.quit(context, quitCallBack);
    }
}
