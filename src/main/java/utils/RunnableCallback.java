/*
 * Declares a no-argument task that TimerUtils runs on every tick.
 */
package utils;

public interface RunnableCallback {
    void run();
}
