package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.toast.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void aWorkerThreadShowsBothToastsAndGoesOn() throws Exception {
        CSGameSDK.mContext = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast2Thread("短提示");
                ToastUtil.showLongToast2Thread("长提示");
                done[0] = true;
            }
        });
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("长提示", ShadowToast.getTextOfLatestToast());
        assertEquals(true, done[0]);
    }
}
