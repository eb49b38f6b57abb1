/*
 * Detects Home-key presses by registering a receiver for the system close-dialogs broadcast and
 * forwarding to an OnHomeKeyPressListener when the intent's reason extra equals "homekey". Call
 * start() to register and stop() to unregister with the same context; mReceiver being non-null
 * marks an active registration.
 */
package com.cs.csgamesdk.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键：系统关闭对话框广播里 reason 为 "homekey" 时回调
 */
public class HomeKeyListener {
    private Context mContext;
    private OnHomeKeyPressListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeKeyListener(Context context) {
        mContext = context;
    }

    public void setOnHomeKeyPressListener(OnHomeKeyPressListener listener) {
        mListener = listener;
    }

    public void start() {
        // A second start() returns early, so the receiver is never registered twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is read when the broadcast arrives, so it may be set before or
                // after start().
                if ("homekey".equals(intent.getStringExtra("reason")) && mListener != null) {
                    mListener.onHomeKeyPress();
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stop() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Clearing the field lets start() register again and makes a repeated stop() do
            // nothing.
            mReceiver = null;
        }
    }

    public interface OnHomeKeyPressListener {
        void onHomeKeyPress();
    }
}
