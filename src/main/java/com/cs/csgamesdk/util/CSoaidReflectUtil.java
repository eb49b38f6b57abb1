/*
 * Keeps the device OAID in a static field. initOAID first restores the value saved in preferences
 * and hands it to ReportCenterManager, then asks GismDataUtil for a fresh one, passing a new
 * instance as the callback. getCsOaid stores a non-empty result, persists it and reports it. If
 * initOAID has not set mContext, a new value is still used but is not saved.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.sdk.CSOaidCallback;
import com.cs.report.center.ReportCenterManager;

/**
 * 设备OAID：先取上次保存的值（cs_preference_file 的 oaid），再向Gism获取新值并保存
 */
public class CSoaidReflectUtil implements CSOaidCallback {
    public static String oaid;
    private static Context mContext;

    public static void initOAID(Context context) {
        mContext = context.getApplicationContext();
        String saved = (String) SharedPreferenceUtil.getPreference(mContext, "oaid", "");
        if (!TextUtils.isEmpty(saved)) {
            oaid = saved;
            ReportCenterManager.getInstance().setOaid(saved);
        }
        GismDataUtil.getGismOaid(new CSoaidReflectUtil());
    }

    @Override
    public void getCsOaid(String id) {
        // An empty id keeps the earlier value instead of blanking it.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        oaid = id;
        if (mContext != null) {
            SharedPreferenceUtil.savePreference(mContext, "oaid", id);
        }
        ReportCenterManager.getInstance().setOaid(id);
    }

    /**
     * 供反射调用（OaIdUtils.getBaiduOaid）
     */
    public String getOaid() {
        return oaid;
    }
}
