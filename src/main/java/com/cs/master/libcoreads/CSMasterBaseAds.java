/*
 * Base for ad modules, which implement init, requestAd, loadAds and destroyAds; reward-video
 * results are passed back through IRewardVideoAdCallback.
 */
package com.cs.master.libcoreads;

import android.content.Context;

import java.util.Map;

abstract public class CSMasterBaseAds {

    abstract public void init(Context context, Map<String, Object> info);
    abstract public void requestAd(Context context, Map<String, Object> info, IRewardVideoAdCallback callback);

    abstract public void loadAds();

    abstract public void destroyAds();


    /**
     * Unix time in whole seconds as a string; 1500 ms gives "1".
     */
    protected static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public interface IRewardVideoAdCallback {

        public void appRewardVideoAd(boolean willReward, int callbackType ,Map<String, Object> data);
    }
}
