/*
 * Holds shared configuration for the SDK: server hosts, endpoint addresses, local file names, a
 * version string and a few counters and flags. Most endpoint entries are paths that begin with "/"
 * and carry no host, while others are full URLs with their own host. Fields that are static but
 * not final, such as LOGIN_CHECK, ORDERID, REGISTER_TAG and SDK_ORDER_REPORT, are process-wide
 * state that any code can reassign at run time. The static final String and primitive fields are
 * compile-time constants, so they are inlined into the classes that use them.
 */
package com.cs.csgamesdk.sdk;

public class Constant {

    /**
     * Lists the same three hosts as BASE_URL_1, BASE_URL_2 and BASE_URL_3, in that order, so
     * changing a host means changing it in both places.
     */
    public static final String[] BASE_ULRS = new String[]{
            "https://api.sdk-a.example",
            "https://api.sdk-b.example",
            "https://api.sdk-c.example"
    };

    /**
     * A host separate from the three API hosts; several of the full URLs further down use it as
     * well.
     */
    public static final String BASE_URL = "https://wvw.portal.example";

    public static final String BASE_URL_1 = "https://api.sdk-a.example";

    public static final String BASE_URL_2 = "https://api.sdk-b.example";

    public static final String BASE_URL_3 = "https://api.sdk-c.example";

    /**
     * As a compile-time constant, its value is copied into the classes that use it when they are
     * compiled, so changing it means recompiling them, not only this class.
     */
    public static final boolean IS_ENCRYPT_REQUEST = true;
    public static final String KEY = "REPLACE_WITH_KEY";
    /**
     * Many of the paths below begin with this same "/h5/" prefix.
     */
    public static final String PAGE_URL = "/h5/";
    public static final String OTHET_GIFT_LIST = "/h5/api/sdk/v1/gift_list.php";
    /**
     * Not final, so code can point it elsewhere at run time; it differs from GET_USER_INFO only by
     * the "/h5" prefix.
     */
    public static  String LOGIN_CHECK = "/h5/api/user_info_jsonp.php";
    public static  String GET_USER_INFO = "/api/user_info_jsonp.php";
    public static final String LOGOUT_PAGE = "/h5/api/sdk/v1/logout_pop.php";  //退出界面全屏弹广告
    /**
     * Mutable and shared across the whole process, so any write replaces the value for every
     * reader.
     */
    public static String  ORDERID = "";
    public static final String LOGIN_SELECT = "/h5/api/sdk/v1/login_select.php";

    public static int REGISTER_TAG = 1;

    public static final String LOGIN_FILE = "cslogin";
    public static final String REGISTER_FILE = "csregister";
    public static final String LOGIN_HISTORY_FILE = "csloginhistory";
    public static final String GAME_BOX_ULR_SCHEME_FILE = "csgamebox";

    public static final String SDK_VER = "v4.1.1";
    /**
     * Unlike most paths here, this one has no leading "/".
     */
    public static final String RECORD_NOTICE = "sdk/notice";

    /**
     * A full URL rather than a path, and not final, so it can be replaced at run time.
     */
    public static String SDK_ORDER_REPORT = "https://wvw.portal.example/api/sdk_order_report.php";


    // 广告
    public static final String NEWS_ULR = "https://wvw.portal.example/newsdk/m/news"; // 今日头条
    public static final String ACTIVITY_URL = "https://www.portal.example/newsdk/m/active";
    public static final String GAME_RECOMMEND_URL = "https://wvw.portal.example/newsdk/m/hotgame"; // sdk推荐

    public static final String VIP_KEFU = "http://wvw.portal.example/h5/vip_kefu_message.php";

    public static final String ALIPAYURL = "/h5/pay.php";
    /**
     * Ends with "?", so a query string can follow directly with no extra separator;
     * BTN_ACTION_REPORT, GET_AGE, GET_RUN_CONTENT and GET_TT_CONFIGINFO end the same way.
     */
    public static final String PAY_URL = "/h5/pay_v3.php?";

    /**
     * A mutable shared int starting at 0; SET_REDBAG_ICON and VISITOR_TIP at the end of the class
     * are plain static ints of the same kind.
     */
    public static int redbagIconState = 0 ;
     public static final String BTN_ACTION_REPORT = "http://wvw.portal.example/h5/api/behavior_record.php?";

     //sdk初始化
     public static final String SDK_INIT = "/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid";
     /**
      * A plain path with no query, unlike SDK_INIT above it, which already carries m, c and a
      * parameters.
      */
     public static final String BULLETIN = "/h5/api/sdk.php";
     public static final String SDK_FLOAT_LIST_URL = "/h5/api/sdk/v1/menu.php";
     public static final String FLOAT_ITEM_SETTINGLIST = "/h5/api/wap/itemSettingList.php";
     public static final String  LOGIN = "/h5/login.php";
     /**
      * The login path with a do=logout query already attached, so further parameters need "&"
      * rather than "?".
      */
     public static final String URL_LOGOUT = "/h5/login.php?do=logout";
     public static final String  USER_AGREEMENT = "https://www.portal.example/yhxy.html"; //安卓SDK用户协议地址
     public static final String  PRIVATE_AGREEMENT = "http://www.portal.example/ysxy_self.php";//隐私条款
     public static final String REGISTER = "/h5/register.php";
     /**
      * Has no "/h5" prefix, unlike the login and register paths around it.
      */
     public static final String GET_NEW_ACCOUNT = "/api/get_new_account.php";
     /**
      * Holds the same path as REGISTER, so both names lead to one server script.
      */
     public static final String PHONE_LOGIN = "/h5/register.php";
     public static final String PHONE_LOGIN_NEW = "/h5/encrypt_api/phone_login.php";
     public static final String MOBILE_LOGIN = "/h5/cellphone_auto_login.php";
    /**
     * The /h5/encrypt_api/ paths sit beside plain ones: LOGIN and LOGIN_ENCRYPT, REGISTER and
     * REGISTER_ENCRYPT.
     */
    public static final String  LOGIN_ENCRYPT = "/h5/encrypt_api/login.php";
    public static final String  PHONE_TOKEN_LOGIN = "/h5/encrypt_api/tokenLogin.php";
    /**
     * GET_PHONE_CODE further down holds this same path.
     */
    public static final String REGISTER_ENCRYPT = "/h5/encrypt_api/register.php";
     //一键登录
     public static final String ONE_KEY_LOGIN = "/h5/localMobileLogin.php";
     //修改密码
     public static final String MODIFY_PASSWORD = "/h5/users/users_do.php";
     /**
      * DATA_ACTIVE further down holds this same path.
      */
     public static final String ENTER_DATA = "/h5/api/tj.php";
     //绑定手机号接口
     public static final String BIND_PHONE = "/h5/users/users_do.php";
     /**
      * Differs from MODIFY_PASSWORD and BIND_PHONE only by lacking the "/h5" prefix.
      */
     public static final String REALNAME_CERTIFICATION = "/users/users_do.php";
     //实名认证校验接口
     public static final String REALNAME_CERTIFICE_URL = "/h5/api.php?m=nppa&c=antiaddict&a=check";
     //用户时长接口
     public static final String USER_BEHAVIOR_UPLOAD_URL = "/h5/api.php?m=nppa&c=antiaddict&a=duration";

    //游戏防沉迷配置
     public static final String ANTI_ADDICTION_TIME_LIMITED = "/h5/api.php?m=Sdk&c=User&a=antiAddictionConfig";
     //获取防沉迷当前游戏的实名认证状态
     public static final String ANTI_ADDICTION_GAME_TIME_LIMITED = "/h5/api.php?m=Sdk&c=User&a=antiAddictionGameLimit";
     //查询累计充值
     public static final String ANTI_ADDICTION_PAY_LIMITED = "/h5/api.php?m=Sdk&c=User&a=antiAddictionPayLimit";

     //发送手机验证码接口
     public static final String GET_PHONE_CODE = "/h5/encrypt_api/register.php";
     //忘记密码
     public static final String FIND_PASSWORD = "/h5/getpass.php";
     //获取年龄
     public static final String GET_AGE = "http://wvw.portal.example/api/user_info_jsonp.php?";
     //获取公告
     public static final String GET_RUN_CONTENT = "/h5/api/sdk/v1/login_marquee.php?";

     //获取悬浮层ICON
     public static final String GET_FLOWVIEW_ICON = "https://api.sdk-a.example/h5/api.php?m=Sdk&c=Sdk&a=buoyActivityCfg";
     //获取头条配置
     public static final String GET_TT_CONFIGINFO = "https://wvw.portal.example/api/jrtt_config.php?";
     //获取头像
     public static final String GET_HEAD_PORTRAIT = "http://bbs.portal.example/api/get_9377_avatar.php";
     //上传头像
     public static final String CHANGE_HEAD_PORTRAIT = "/h5/api/wap/users_do.php";
     // 截取图片的存储路径
     public static final String SAVE_DIR = "CSh5SDK1.0";

    //检查用户是否实名
     public static final String CHECK_IDCARD = "/api/idcard_check_interface.php";
     //检查用户是否进行过实名认证
     public static final String CHECK_REALNAME_CERTIFICATION = "/h5/api/wap/dialog_switch.php";
     //绑定实名认证
     public static final String CHECK_REALNAME_URL = "/h5/api/wap/sdk_idcard_check.php";
     //获取礼包列表
     public static final String GIFT_LIST = "/h5/api/wap/giftList.php";
     //获取礼包
     public static final String GET_GIFT = "/h5/api/wap/getGift.php";
     public static final String EMULATOR_LIMIT = "/h5/api/get_game.php";

    //休闲游戏防沉迷开关时的二次弹框
     public static final String SWITCH_POPUP = "/h5/api/wap/setupItem.php";
     /**
      * Names the same script and action as SDK_INIT and AGREEMENT_SETTING, but with lowercase m
      * and c values and an extra postfix parameter.
      */
     public static final String NEW_SDK_INIT = "/h5/api.php?m=sdk&c=customapi&a=getDataByGid&postfix=androidSDKinit";
     //协议与关键字设置
     public static final String AGREEMENT_SETTING = "/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid";

     //未成年协议
    public static final String ADULT_AGREEMENT = "http://wvw.portal.example/tg/test_ysxyyd1.html";

    //默认游戏客服icon
     public static final String GET_SERVICE_ICON = "/h5/api/sdk/v1/vipkefu.php";
     //数据激活
    public static final String DATA_ACTIVE = "/h5/api/tj.php";
    /**
     * The encrypt_api counterpart of DATA_ACTIVE and ENTER_DATA.
     */
    public static final String DATA_ACTIVE_ENCRYPT = "/h5/encrypt_api/tj.php";

     /** 红包插件部分 **/
    /*
        微信红包部分开始
         */
    public static final String REDBAG_BINDWX_REFRESH_BROACAST = "com.yd.redbag.bindwx.refresh.broacast"; // 微信回调登录的广播
    /**
     * These paths choose module, controller and action through the m, c and a query parameters;
     * the query has already begun, so any added parameter needs a leading "&".
     */
    public static final String GET_REDBAD_CHANNEL = "/h5/api.php?m=RedBag&c=Withdraw&a=index"; // 红包提现的渠道
    public static final String BIND_REDBAG_PHONE = "/h5/api.php?m=redBag&c=user&a=bindPhone"; // 红包绑定手机号
    public static final String CHECK_PHONE_NUM = "/h5/api.php?m=redBag&c=user&a=bindPhoneCheck"; // 检测手机号
    public static final String CREATE_REDBAG_USER = "/h5/api.php?m=redBag&c=user&a=create"; // 创建红包用户
    public static final String BIND_WECHAT = "/h5/api.php?m=redBag&c=wechat&a=androidAuthBind"; // 绑定微信
    public static final String BIND_INVITE_CODE = "/h5/api.php?m=redBag&c=user&a=bindCode"; // 绑定邀请码: inviteCode 绑定码
    public static final String GET_REDBAG_USERINFO = "/h5/api.php?m=redBag&c=user&a=detail"; // 获取用户信息
    /*
    微信红包部分结束
     */

    /*
    发放游戏礼包开始
     */

    public static final String GIFIS_LIST = "/h5/api.php?m=Sdk&c=Gift&a=authGift";

    /*
     发放游戏礼包结束
     */

    /******* CSGameSDK相关参数配置 **************/
    public static int SET_REDBAG_ICON = 0;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000. The L suffix makes the product a long
     * before it is boxed into Long, and the field is not final, so it can be changed at run time.
     */
    public static Long oneHour = 60*60*1000L ;
    public static int VISITOR_TIP= 0;

}
