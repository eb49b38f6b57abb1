package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cs.csgamesdk.http.RequestTasksTest;
import com.cs.csgamesdk.sdk.CSGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        String result = RequestTasksTest.answer(cb -> YdUpdateUtil.checkUpdate(context, "6001", cb));
        assertEquals("https://wvw.portal.example/download/qj3mb.apk", result.split("，")[0]);
    }
}
