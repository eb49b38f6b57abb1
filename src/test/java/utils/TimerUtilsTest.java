/*
 * Runs TimerUtils on a plain JVM with a 20 ms period, counting the runs of each request in its own
 * counter; the first counter is reused after the cancel, so its progress is measured from the
 * replaced snapshot.
 */
package utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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
        waitFor(() -> first.get() >= 2);

        // a run already under way may still end; none starts after the replacement or the cancel
        TimerUtils.timerPollingRequest(second::incrementAndGet, 20);
        int replaced = first.get();
        waitFor(() -> second.get() >= 5);
        assertTrue(first.get() <= replaced + 1);

        TimerUtils.timerCancel();
        int cancelled = second.get();
        // 200 ms is ten periods, so a timer still running would add far more than the one
        // straggler allowed.
        Thread.sleep(200);
        assertTrue(second.get() <= cancelled + 1);

        TimerUtils.timerPollingRequest(first::incrementAndGet, 20);
        // replaced + 3 needs two runs of the new request beyond one straggler: if replaced is 4, a
        // late run may give 5, and reaching 7 takes two more.
        waitFor(() -> first.get() >= replaced + 3);
        TimerUtils.timerCancel();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for at most 300 rounds, about 30 s, then checks once more, so a
        // condition met during the last sleep still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
