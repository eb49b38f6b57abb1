// Stand-in for ByteDance AppLog's LogProcessorHolder: keeps the processors that AppLog hands each
// of its log lines to.
package com.bytedance.applog.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogProcessorHolder {

    private static final List<ILogProcessor> PROCESSORS = new CopyOnWriteArrayList<>();

    public static void addProcessor(ILogProcessor processor) {
        PROCESSORS.add(processor);
    }

    /** Hands one log line to every processor added. */
    public static void process(LogInfo logInfo) {
        for (ILogProcessor processor : PROCESSORS) {
            processor.onLog(logInfo);
        }
    }
}
