package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cs.csgamesdk.http.CSMasterDownCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownUtilsTest {

    @Test
    public void aDownloadThatCannotConnectReportsTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSGameSDK.mContext = activity;
        final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        // a host that no name service knows, as when the device is offline
        DownUtils.MultiThreadDownload(activity, "https://unknown-host.invalid/download/game.apk", new CSMasterDownCallback() {
            @Override
            public void onSuccess(String s) {
                if (s.contains("apk")) {
                    got.add(s);
                }
            }

            @Override
            public void onFaile() {
                got.add("failed");
            }
        });
        assertEquals("failed", got.poll(20, TimeUnit.SECONDS));
    }
}
