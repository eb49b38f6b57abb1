// Stand-in for ByteDance's BDConvert (ad conversion reports): records its init as one log line
// (tag "BDConvert").
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        Log.i("BDConvert", "init from " + context.getClass().getSimpleName());
    }
}
