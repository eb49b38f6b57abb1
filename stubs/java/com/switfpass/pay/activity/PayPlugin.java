// Stand-in for the SwiftPass SDK's PayPlugin: no WeChat payment is made here, so the payment
// answers unpaid, as an activity result to the calling activity whose extra "resultCode" is "fail",
// unless a test's own call to setNextPaymentPaid() has set the next one paid ("success").
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayPlugin {

    /** Request code of the result handed back to the calling activity. */
    private static final int PAY_REQUEST_CODE = 1;

    private static volatile boolean nextPaid;

    /** Test-only switch: the next call of unifiedH5Pay answers paid. */
    public static void setNextPaymentPaid() {
        nextPaid = true;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        boolean paid = nextPaid;
        nextPaid = false;
        Log.i("PayPlugin", "unifiedH5Pay " + msg);
        Intent data = new Intent().putExtra("resultCode", paid ? "success" : "fail");
        activity.runOnUiThread(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
                        int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, PAY_REQUEST_CODE,
                        paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                Log.e("PayPlugin", "result not delivered: " + e);
            }
        });
    }
}
