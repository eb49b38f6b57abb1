/*
 * Opens the system share chooser with a plain-text payload.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;

/**
 * 系统分享
 */
public class ShareUtils {

    /**
     * 分享文字链接，type 作为分享面板的标题
     */
    public static void shareText(Context context, String type, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, type);
        // NEW_TASK is added so an application context can start the chooser without an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
