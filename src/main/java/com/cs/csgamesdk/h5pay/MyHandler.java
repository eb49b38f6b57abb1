/*
 * Handler base for the main looper that holds its owner only weakly.
 */
package com.cs.csgamesdk.h5pay;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，弱引用持有所属页面（可以为null），消息由使用方重写 handleMessage 处理
 */
public class MyHandler<T> extends Handler {
    protected final WeakReference<T> reference;

    public MyHandler(T ref) {
        super(Looper.getMainLooper());
        // Subclasses must check reference.get() for null, since the owner may already have been
        // collected.
        reference = new WeakReference<>(ref);
    }
}
