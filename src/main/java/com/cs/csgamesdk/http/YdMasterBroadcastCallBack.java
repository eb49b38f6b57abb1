/*
 * Single-method callback that delivers broadcast data with its context and code.
 */
package com.cs.csgamesdk.http;

import android.content.Context;

/**
 * 接收 YdBrocastUtils 发出的广播数据
 */
public interface YdMasterBroadcastCallBack {
    void onReceiver(Context context, String data, int code);
}
