/*
 * Keeps a single static Timer. Both methods are synchronized on the class, so a new polling
 * request and a cancel never interleave.
 */
package utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One repeating task at a time: each timerPollingRequest replaces the last, and timerCancel stops
 * it. Both can be called again afterwards.
 */
public class TimerUtils {
    private static Timer timer;

    //runs callback every period ms, the first time one period from now
    public static synchronized void timerPollingRequest(final RunnableCallback callback, long period) {
        timerCancel();
        // A daemon timer thread does not keep the process alive. A cancelled Timer cannot be
        // scheduled again, so each request creates a new one.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.run();
            }
        }, period, period);
    }

    public static synchronized void timerCancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
