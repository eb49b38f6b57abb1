package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The role-data stats repeat every period; a new request replaces the old one, and the timer can
 * be used again after timerCancel.
 */
public class TimerUtilsTest {

    @Test
    public void repeatsReplacesAndRestartsAfterCancel() throws Exception {
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        TimerUtils.timerPollingRequest(first::incrementAndGet, 20);
        Thread.sleep(150);
        assertTrue(first.get() >= 2);

        TimerUtils.timerPollingRequest(second::incrementAndGet, 20);
        Thread.sleep(30);
        int replaced = first.get();
        Thread.sleep(150);
        assertEquals(replaced, first.get());
        assertTrue(second.get() >= 2);

        TimerUtils.timerCancel();
        int cancelled = second.get();
        Thread.sleep(100);
        assertEquals(cancelled, second.get());

        TimerUtils.timerPollingRequest(first::incrementAndGet, 20);
        Thread.sleep(150);
        TimerUtils.timerCancel();
        assertTrue(first.get() > replaced);
    }
}
