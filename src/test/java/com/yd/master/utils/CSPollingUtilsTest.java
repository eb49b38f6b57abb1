/*
 * Cancels the timer before starting it, so the one run awaited (up to 5 s, period 0) shows
 * timerPollingQuery works after timerCancel; the last cancel stops it for later tests.
 */
package com.yd.master.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CSPollingUtilsTest {

    @Test
    public void pollingStartsAgainAfterItWasStopped() throws Exception {
        CSPollingUtils.timerCancel();
        CountDownLatch ran = new CountDownLatch(1);
        CSPollingUtils.timerPollingQuery(ran::countDown, 0);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        CSPollingUtils.timerCancel();
    }
}
