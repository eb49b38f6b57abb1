// Stand-in for ByteDance AppLog's LogInfo: one line AppLog logged.
package com.bytedance.applog.log;

public class LogInfo {

    private final String message;

    public LogInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
