package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YdUpdateUtilTest {

    @After
    public void tearDown() {
        StubServer.publishUpgrade(1, 1);
    }

    @Test
    public void aNewerApkWithTheSameGameVersionOffersItsUrl() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        CSGameSDK.mContext = context;
        // sdk.properties: APK_VERSION=1, GAME_VERSION=1
        StubServer.publishUpgrade(2, 1);
        final String[] result = new String[1];
        YdUpdateUtil.checkUpdate(context, "6001", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                result[0] = response;
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }
        });
        for (int i = 0; i < 600 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("https://wvw.portal.example/download/qj3mb.apk", result[0].split("，")[0]);
    }
}
