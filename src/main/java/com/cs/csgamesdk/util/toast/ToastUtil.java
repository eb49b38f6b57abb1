/*
 * Shows short and long toasts and reuses one Toast instance per duration, so a new message
 * replaces the text of the toast already on screen instead of queuing another. The overloads
 * without a Context take the application context from CSGameSDK.mContext, which must be set before
 * they are called. The 2Thread variants post to the main looper when the calling thread has no
 * Looper.
 */
package com.cs.csgamesdk.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.CSGameSDK;

public class ToastUtil {

    /**
     * Created on first use and reused afterwards; later calls only change its text.
     */
    private static Toast toast = null;
    /**
     * Kept separate from the short toast, so the two durations never overwrite each other's text.
     */
    private static Toast longToast = null;

    /**
     * 短时间显示Toast
     * @param context
     * @param content
     */
    public static void showToast(Context context,String content) {
        if(toast == null) {
            // The application context keeps this static field from holding on to an Activity.
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * 短时间显示Toast
     * @param content
     */
    public static void showToast(String content) {
        showToast(CSGameSDK.mContext.getApplicationContext(), content);
    }

    /**
     * 短时间显示Toast ;子线程调用
     * @param content
     */
    public static void showToast2Thread(final String content) {

        // A thread without a Looper cannot show a toast, so the main thread shows it.
        if (Looper.myLooper() == null) {
            // Posting queues the call on the main thread, so the toast can appear after this
            // method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(content);
                }
            });
        }else {
            // A thread that already has a Looper shows the toast directly.
            ToastUtil.showToast(content);
        }
    }

    /**
     * 长时间显示Toast
     * @param context
     * @param content
     */
    public static void showLongToast(Context context,String content) {
        if(longToast == null) {
            longToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG);
        } else {
            longToast.setText(content);
        }
        longToast.show();
    }

    /**
     * 长时间显示Toast
     * @param content
     */
    public static void showLongToast(String content) {
        showLongToast(CSGameSDK.mContext.getApplicationContext(), content);
    }

    /**
     * 长时间显示Toast；子线程调用
     * @param content
     */
    public static void showLongToast2Thread(final String content) {
        // Same Looper handling as showToast2Thread.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLongToast(content);
                }
            });
        }else {
            // Runs on the calling thread, which here has its own Looper.
            ToastUtil.showLongToast(content);
        }
    }
}
