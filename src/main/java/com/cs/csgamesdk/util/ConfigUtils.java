/*
 * Collects small SDK helpers: it builds the one-tap login dialog layout for ShanYanUIConfig, reads
 * a boolean meta-data flag from the manifest, reads a trimmed value from the bundled
 * sdk.properties asset, and filters out repeated clicks. The two isFastDoubleClick overloads share
 * one static lastClickTime, so a click accepted by either one starts a new window for both. Apart
 * from that timestamp, no method keeps state. getEConfig builds a new config on every call, and
 * the click handler on its "other way" link holds on to the Context that was passed in and later
 * uses it to open CSMobileLogin.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.cs.csgamesdk.ui.CSMobileLogin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtils {


    /**
     * 一键登录自定义页面设置
     */
    public static ShanYanUIConfig getEConfig(final Context mcontext){
        // Each drawable is looked up by name at runtime through ResourceUtil, not through an R
        // constant, so the named resources must be present in the app that embeds the SDK.
        Drawable mReturnBt = mcontext.getResources().getDrawable(ResourceUtil.getDrawableId(mcontext, "shanyan_demo_return_bg"));
        Drawable mLoginBt = mcontext.getResources().getDrawable(ResourceUtil.getDrawableId(mcontext, "cs_button_style"));
        Drawable mAuthBackgroundImg = mcontext.getResources().getDrawable(ResourceUtil.getDrawableId(mcontext, "cs_white_backgroud_icon"));
        Drawable mCheckedImg = mcontext.getResources().getDrawable(ResourceUtil.getDrawableId(mcontext, "shanyan_demo_check_cus"));
        Drawable mCunheckedImg = mcontext.getResources().getDrawable(ResourceUtil.getDrawableId(mcontext, "shanyan_demo_uncheck_cus"));
        // This view has empty text. It is added below with no click handler, so it only holds a
        // centered place in the navigation area.
        TextView mTipTv = new TextView(mcontext);
        mTipTv.setText("");
        mTipTv.setTextColor(0xff3a404c);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTipTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.setMargins(0, 0, 0, 0);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);   //设置Textview控件居父布局中于水平居中位置
        mTipTv.setLayoutParams(mLayoutParams1);

        // 切换其他登录方式
        TextView mOtherTv = new TextView(mcontext);
        mOtherTv.setText("其他方式登录");
        mOtherTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mOtherTv.setTextColor(Color.parseColor("#628ECD"));
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 200dp top margin, turned into pixels for the device density by dp2px, sets how far
        // down the "other way" link sits.
        otherLayoutParams.setMargins(0, AbScreenUtils.dp2px(mcontext,200), 0, 0);
        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);   //设置Textview控件居父布局中于水平居中位置
        mOtherTv.setLayoutParams(otherLayoutParams);

        // Both widths come from the same screen width. Example: a width of 360 gives a dialog
        // width of 300 and a login button width of 240, so the button is always 60 narrower than
        // the dialog.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(mcontext,true) - 60,350,0,0,false)
                .setAuthBGImgPath(mAuthBackgroundImg) // 授权页面背景
                .setNavText("") // 导航栏文字
                .setNavReturnImgPath(mReturnBt) // 导航返回按钮图标
                .setNavReturnBtnOffsetRightX(25) // 返回按钮相对于导航栏右侧的偏移量
                .setNavReturnBtnWidth(15) // 设置返回按钮的宽度
                .setNavReturnBtnHeight(15) // 设置返回按钮的高度
                .addCustomView(mTipTv, false, false, null) //导航栏自定义view
                .setLogoHidden(true) // 隐藏logo图片
                .setNumFieldOffsetY(30) // 授权页号码栏相对于导航栏下边缘y偏移
                .setNumberBold(true) // 设置授权页手机号码加粗
                .setNumberSize(25) // 授权页手机号码字体大小
                .setSloganOffsetY(90) // 授权页手机号码下方标语相对于导航栏下边缘y偏移
                .setSloganTextSize(13) // 授权页手机号码下方标语字体大小
                .setLogBtnOffsetY(130) // 授权页登录按钮相对于导航栏下边缘的y偏移
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(mcontext,true) - 120) // 登录按钮的宽度
                .setLogBtnText("本机号码一键登录") // 登录按钮文本
                .setLogBtnTextSize(18) //设置登录按钮的文本大小
                .setLogBtnImgPath(mLoginBt) // 设置登录按钮的背景图片
                .addCustomView(mOtherTv, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // The handler saves a flag saying the user left one-tap login for mobile
                        // login, then opens CSMobileLogin with the outer mcontext captured when
                        // the config was built, not with the callback's context. It then reports
                        // button action 13.
                        SharedPreferenceUtil.savePreference(mcontext, "one_key_login_otherway_mobile_login", true);
                        CSMobileLogin csMobileLogin = new CSMobileLogin(mcontext);
                        csMobileLogin.show();
                        CSActionReportUtils.reportButtonClickAction(context,13,"已获取手机号一键登录其他登录",0);
                    }
                })
                .setCheckedImgPath(mCheckedImg)
                .setUncheckedImgPath(mCunheckedImg)
                .setCheckBoxWH(20, 20) //checkBox宽高
                .setPrivacyOffsetX(20) //距离体验区域左侧宽度
                .setcheckBoxOffsetXY(0, 0) //设置checkBox相对默认位置的偏移量（x,y）
                .setPrivacyOffsetBottomY(20) //隐私条款相对于屏幕底部的偏移
                .setPrivacyOffsetGravityLeft(true) //设置隐私协议一行居左
                .setPrivacyTextSize(12) // 运营商条款字体大小
                .setOperatorPrivacyAtLast(true) // 自定义隐私条款名称在运营商隐私条款的位置
                .setPrivacySmhHidden(true) // 隐藏隐私条款前的特殊符号（《》）
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#628ECD")) // 设置SDK 隐私条款字体颜色
                .setAppPrivacyOne("《示例用户协议》", "http://www.game.example/yhsy_self.php") // 隐私条款名称，h5页面地址
                .setAppPrivacyTwo("《隐私政策》", "http://www.game.example/ysxy_self.php")
                .setPrivacyText("同意以下内容：", "、", "和", "", "")
                .build();


        return uiConfig;
    }


    /**
     * 获取Manifest中的标签值
     *
     * @param context 上下文context
     * @param Key     标签
     * @return 获取不到时返回defaultValue
     */
    public static boolean getMetaValue(Context context, String Key, boolean defaultValue) {
        // Both catch blocks only print the trace and leave this null, so any lookup failure falls
        // through to return defaultValue.
        ApplicationInfo mapplicationInfo = null;//应用信息类
        try {
            mapplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapplicationInfo == null || mapplicationInfo.metaData == null) {
            return defaultValue;
        }


        // getBoolean is called twice, once to log and once to return. Both calls return
        // defaultValue when the key is missing or its value isn't a boolean.
        Log.e("tag", "获取Manifest中的" + Key + "==" + mapplicationInfo.metaData.getBoolean(Key, defaultValue));
        return mapplicationInfo.metaData.getBoolean(Key, defaultValue);

    }


    /**
     * The asset is loaded again on every call. The method returns null when the file can't be
     * opened or read, and also when the key is missing, empty or only whitespace. Otherwise it
     * returns the value with surrounding whitespace trimmed. Example: a line "k=  abc " gives
     * "abc".
     */
    public static String getProperties(Context context, String key) {
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("sdk.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            return null;
        }

        if (TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            return null;
        } else {
            String value = pro.getProperty(key, "").trim();
            return value;
        }
    }

    /**
     * The window, in milliseconds, used by the no-argument isFastDoubleClick.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 2000L;
    /**
     * The time of the last click that was let through. Both overloads read and write it, and
     * volatile makes writes from other threads visible to the check.
     */
    private static volatile long lastClickTime = 0L;
    /**
     * Returns true when called less than 2000 ms after the last accepted click, and in that case
     * leaves lastClickTime unchanged, so a burst of fast taps never pushes the window forward.
     * Example: a click accepted at 10000, a call at 11500 returns true, and a call at 12000
     * returns false and records 12000.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The same filter, with a window in milliseconds chosen by the caller. The check outside the
     * lock turns away fast calls cheaply. The second check inside the class lock makes sure that
     * only one of several callers racing past the first check records the time and gets false.
     */
    public static boolean isFastDoubleClick(long time) {
        long tempTime = System.currentTimeMillis();
        long timeDistance = tempTime - lastClickTime;
        if (timeDistance < time) {
            return true;
        }
        synchronized (ConfigUtils.class) {
            timeDistance = tempTime - lastClickTime;
            if (timeDistance < time) {
                return true;
            } else {
                lastClickTime = tempTime;
                return false;
            }
        }
    }
}
