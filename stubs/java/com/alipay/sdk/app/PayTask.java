// Stand-in for the Alipay SDK's PayTask: no payment is made here, so every payment answers unpaid
// (resultStatus 6001) in Alipay's "resultStatus={..};memo={..};result={..}" form, unless a test's
// own call to setNextPaymentPaid() has set the next one paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Test-only switch: the next call of pay answers paid. */
    public static void setNextPaymentPaid() {
        nextPaid = true;
    }

    /**
     * Alipay's pay blocks on its payment screen; this answers at once, ignoring showLoading.
     */
    public String pay(String orderInfo, boolean showLoading) {
        boolean paid = nextPaid;
        nextPaid = false;
        Log.i("PayTask", "pay " + orderInfo);
        if (paid) {
            return "resultStatus={9000};memo={paid};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
