/*
 * Callback contract for downloads, with one success method and one failure method.
 */
package com.cs.csgamesdk.http;

/**
 * 下载回调：onSuccess 收到已下载字节数或完成后的apk路径，onFaile 表示下载出错
 */
public interface CSMasterDownCallback {
    void onSuccess(String s);

    void onFaile();
}
