// Stand-in for VasDolly's ChannelReaderUtil: the APK built here carries no channel block, so there
// is no channel to read and getChannel answers null.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        // Always null and the context is never read, whereas VasDolly's reader looks up the
        // channel written into the installed APK and gives null only when none is found.
        return null;
    }
}
