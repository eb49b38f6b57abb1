package com.yd.master.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CSPollingUtils {

    public long times = 10000;
    public static int count = 0;
    public static Timer timer = new Timer();
    public static TimerTask task;

    /**
     * 定时轮询执行方法
     */
    public static void timerPollingQuery(final CSRunnableCallback callback, long time) {
        task = new TimerTask() {
            @Override
            public void run() {
                count++;
                Object obj = new Object();
                synchronized (obj) {
                    callback.run();
                }
                Log.e("tag", "请求次数：" + count);
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, time);
    }

    public interface CSRunnableCallback {
        void run();
    }


    /**
     * 停止轮询
     */
    public static void timerCancel(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
