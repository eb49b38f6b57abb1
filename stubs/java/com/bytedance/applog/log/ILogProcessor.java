// Stand-in for ByteDance AppLog's ILogProcessor: receives each line AppLog logs.
package com.bytedance.applog.log;

public interface ILogProcessor {

    void onLog(LogInfo logInfo);
}
