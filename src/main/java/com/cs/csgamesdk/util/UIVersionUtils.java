/*
 * Picks the drawable and size for the floating button from the red-bag switch and stored
 * preferences. When CommonUtil.isRedBagSwitch is not "true", the normal style loads the image at
 * preference flowView_icon through Glide if CSGameSDK.isEnterGame is set and preference
 * act_server_time falls on today. Otherwise it shows a packaged drawable chosen by
 * red_message_tip. The red-bag style uses fixed drawables. Constant.SET_REDBAG_ICON records which
 * case applied: 1 after a red-bag edge icon, 0 after the red-bag centre or initial icon. Edge
 * icons are 40dp at 70% alpha, and setFloatIcon is 60dp and opaque.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;

public class UIVersionUtils {
    /**
     * Docked-left icon. The ImageView must already have layout params, which are resized to 40dp.
     */
    public static void setLeftFloatIcon(ImageView imageView, Context mContext) {
        if (!CommonUtil.isRedBagSwitch(mContext).equals("true")) {
            setIconStyle(imageView,mContext);
        } else {
            setRedbagLeftIconStyle(imageView,mContext);
        }
        imageView.setAlpha(0.7f);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = CommonUtil.dip2px(mContext, 40);
        lp.height = CommonUtil.dip2px(mContext, 40);
        imageView.setLayoutParams(lp);
    }
    /**
     * Docked-right icon. It follows the same rule as setIconStyle, except that with
     * red_message_tip 1 the fallback is cs_float_right_icon instead of cs_qiqi_red_icon.
     */
    public static void setRightFloatIcon(ImageView imageView, Context mContext) {
        if (!CommonUtil.isRedBagSwitch(mContext).equals("true")) {
            int redTip = (int) SharedPreferenceUtil.getPreference(mContext, "red_message_tip", -1);
            if(redTip==1){
                // The default 0l must be a long so that getPreference takes the getLong path and
                // the cast to Long succeeds. A stored time that is not today falls through to the
                // packaged drawable.
                if (CSGameSDK.isEnterGame && DateUtils.isToday(mContext, (Long) SharedPreferenceUtil.getPreference(mContext, "act_server_time", 0l))) {
                    imageView.setBackground(null);
                    // The background is cleared first so the previous drawable does not show
                    // behind the loaded image.
                    Glide.with(mContext).load((String) SharedPreferenceUtil.getPreference(mContext, "flowView_icon", "")).into(imageView);
                } else {
                    imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_float_right_icon")));
                }
            }else{
                if (CSGameSDK.isEnterGame&&DateUtils.isToday(mContext, (Long) SharedPreferenceUtil.getPreference(mContext, "act_server_time", 0l))) {
                    imageView.setBackground(null);
                    Glide.with(mContext).load((String) SharedPreferenceUtil.getPreference(mContext, "flowView_icon", "")).into(imageView);
                } else {
                    imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_qiqi_icon")));
                }
            }
        } else {
            setRedbagRightconStyle(imageView,mContext);
        }
        imageView.setAlpha(0.7f);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = CommonUtil.dip2px(mContext, 40);
        lp.height = CommonUtil.dip2px(mContext, 40);
        imageView.setLayoutParams(lp);
    }
    /**
     * With the red-bag switch on, the background is cleared without a replacement and
     * SET_REDBAG_ICON goes to 0.
     */
    public static void setFloatIcon(ImageView imageView, Context mContext) {
        if (!CommonUtil.isRedBagSwitch(mContext).equals("true")) {
            setIconStyle(imageView,mContext);
        } else {
            imageView.setBackground(null);
            Constant.SET_REDBAG_ICON = 0;
        }
        imageView.setAlpha(1.0f);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = CommonUtil.dip2px(mContext, 60);
        lp.height = CommonUtil.dip2px(mContext, 60);
        imageView.setLayoutParams(lp);
    }

    /**
     * Only chooses the drawable; size and alpha are left as they are.
     */
    public static void setInitIcon(ImageView imageView, Context mContext) {
        if (!CommonUtil.isRedBagSwitch(mContext).equals("true")) {
            setIconStyle(imageView,mContext);
        } else {
            setRedbagIconStyle(imageView,mContext);
        }
    }

    /**
     * red_message_tip defaults to -1 when unset, so only an explicit 1 selects the red-dot
     * drawable cs_qiqi_red_icon.
     */
    private static void setIconStyle(ImageView imageView, Context context) {
        int redTip = (int) SharedPreferenceUtil.getPreference(context, "red_message_tip", -1);
        if(redTip==1){
            if (CSGameSDK.isEnterGame&&DateUtils.isToday(context, (Long) SharedPreferenceUtil.getPreference(context, "act_server_time", 0l))) {
                imageView.setBackground(null);
                Glide.with(context).load((String) SharedPreferenceUtil.getPreference(context, "flowView_icon", "")).into(imageView);
            } else {
                imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_qiqi_red_icon")));
            }
        }else{
            if (CSGameSDK.isEnterGame&&DateUtils.isToday(context, (Long) SharedPreferenceUtil.getPreference(context, "act_server_time", 0l))) {
                imageView.setBackground(null);
                Glide.with(context).load((String) SharedPreferenceUtil.getPreference(context, "flowView_icon", "")).into(imageView);
            } else {
                imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "cs_qiqi_icon")));
            }
        }
    }
    /**
     * Sets iv_redbag_right whatever red_message_tip holds and marks SET_REDBAG_ICON as 1.
     */
    private static void setRedbagRightconStyle(ImageView imageView, Context context) {
        int redTip = (int) SharedPreferenceUtil.getPreference(context, "red_message_tip", -1);
        if(redTip==1){
            imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "iv_redbag_right")));
        }else{
            imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "iv_redbag_right")));
        }
        Constant.SET_REDBAG_ICON = 1;
    }
    /**
     * Sets iv_redbag_left whatever red_message_tip holds and marks SET_REDBAG_ICON as 1.
     */
    private static void setRedbagLeftIconStyle(ImageView imageView, Context context) {
        int redTip = (int) SharedPreferenceUtil.getPreference(context, "red_message_tip", -1);
        if(redTip==1){
            imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "iv_redbag_left")));
        }else{
            imageView.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "iv_redbag_left")));
        }
        Constant.SET_REDBAG_ICON = 1;
    }
    /**
     * Leaves the image unchanged and only resets SET_REDBAG_ICON to 0.
     */
    private static void setRedbagIconStyle(ImageView imageView, Context context) {
        ((Integer) SharedPreferenceUtil.getPreference(context, "red_message_tip", -1)).intValue();
        Constant.SET_REDBAG_ICON = 0;
    }
}
