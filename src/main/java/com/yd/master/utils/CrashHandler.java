/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler it replaced. On a crash it formats the throwable and its cause chain with a timestamp,
 * saves the text in AppPreference, and submits it as an "unknownCrash" log track before the
 * process exits. checkCrashInfo can also be called on its own to submit a report still stored from
 * an earlier run. init must run first, because handleException reads the context and SDK that init
 * saves.
 */
package com.yd.master.utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd.master.api.CSMasterBaseSDK;
import com.yd.master.entity.CSMasterLogTrackInfo;
import com.yd.master.entity.CSMasterSDKConfigInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/***
 *
 *         应用程序未知异常处理机制
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler handler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Context context;
    private CSMasterSDKConfigInfo configInfo;
    private CSMasterBaseSDK mSDK;

    public static CrashHandler getInstance() {
        if (null == handler) {
            handler = new CrashHandler();
        }
        return handler;
    }

    /**
     * 初始化
     */
    public void init(Context context, CSMasterSDKConfigInfo configInfo,
                     CSMasterBaseSDK mSDK) {
        this.context = context;
        this.configInfo = configInfo;
        this.mSDK = mSDK;

        // The previous handler is saved before being replaced, so that a crash this class declines
        // can still be passed on to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then does the saved
        // handler run. Otherwise the thread sleeps two seconds, giving the toast thread a window,
        // and then System.exit ends the process.
        if (!handleException(ex) && null != mDefaultHandler) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }

            System.exit(0);
        }
    }

    /**
     * 获取未知异常信息
     */
    private String getCrashInfo(Throwable ex) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        String result = info.toString();

        // The timestamp is in Unix seconds and is joined to the stack trace text by a run of @
        // characters.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuffer crashText = new StringBuffer();
        crashText.append(time);
        crashText.append("@@@@@@@@@");
        crashText.append(result);

        return crashText.toString();
    }

    /**
     * 处理未知异常，并上传
     *
     * @return true:表示已经处理
     */
    private boolean handleException(Throwable ex) {
        if (null == ex) {
            return false;
        }

        // The toast runs on a new thread that prepares its own Looper, which Toast needs on a
        // thread without one. The toast is shown only when the app targets an SDK below M.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                    Toast.makeText(context, "出现未知异常", Toast.LENGTH_SHORT).show();
                }
                Looper.loop();
            }
        }.start();

        final String crashMsg = getCrashInfo(ex);

        LogUtil.e("未知异常:" + crashMsg);
        // The report is saved to preferences before it is submitted, so it is still stored if
        // submission fails before checkCrashInfo clears it.
        AppPreference.getInstance(context).setCrashInfo(crashMsg);

        checkCrashInfo(context, mSDK);
        return true;
    }

    /**
     * 检测未知异常
     */
    public void checkCrashInfo(Context context, CSMasterBaseSDK mSDK) {
        LogUtil.i("开始检测本地未知异常");
        String crashInfo = AppPreference.getInstance(context).getCrashInfo();

        if (TextUtils.isEmpty(crashInfo)) {
            LogUtil.i("crashInfo为空");
            return;
        }

        LogUtil.e("提交未知异常");

        CSMasterLogTrackInfo.getInstance(context, mSDK, "unknownCrash", crashInfo, null).commit();

        // The stored report is cleared right after commit() returns, so the same report is not
        // submitted again on a later check.
        AppPreference.getInstance(context).setCrashInfo("");
    }

}
