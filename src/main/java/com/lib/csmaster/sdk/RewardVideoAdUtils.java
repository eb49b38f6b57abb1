/*
 * Stands in for a reward video ad: one lazily created shared instance whose lifecycle, request and
 * static destroy methods only write a debug log line. Callers can follow their usual call order,
 * but no ad is ever loaded or shown.
 */
package com.lib.csmaster.sdk;

import android.content.Context;
import android.util.Log;

import com.cs.master.libcoreads.CSMasterBaseAds;

import java.util.Map;

public class RewardVideoAdUtils extends CSMasterBaseAds {

    private static final String TAG = RewardVideoAdUtils.class.getSimpleName();

    /**
     * Volatile so a thread never sees a half-built instance through the unlocked first check.
     */
    private static volatile RewardVideoAdUtils adUtils;

    public static RewardVideoAdUtils getInstance() {
        if (adUtils == null) {
            synchronized (RewardVideoAdUtils.class) {
                // Rechecked under the lock so two threads that both saw null create only one
                // instance.
                if (adUtils == null) {
                    adUtils = new RewardVideoAdUtils();
                }
            }
        }
        return adUtils;
    }

    public static void destroyVideo() {
        Log.d(TAG, "no reward ads destroyVideo");
    }

    @Override
    public void init(Context mContext, Map<String, Object> adsParams) {
        Log.d(TAG, "no reward ads init");
    }

    @Override
    public void loadAds() {
        Log.d(TAG, "no reward ads loadAds");
    }

    @Override
    public void destroyAds() {
        Log.d(TAG, "no reward ads destroyAds");
    }

    @Override
    public void requestAd(Context context, Map<String, Object> requestParams, IRewardVideoAdCallback callback) {
        Log.d(TAG, "no reward ads requestAd");
    }
}
