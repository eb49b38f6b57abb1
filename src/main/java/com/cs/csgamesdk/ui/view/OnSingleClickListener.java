/*
 * Each listener keeps its own time, starting at 0, so its first click always passes and separate
 * buttons never block each other.
 */
package com.cs.csgamesdk.ui.view;

import android.view.View;

/**
 * 防重复点击：距上次点击不到 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click exactly 500 ms after the last one passes, because the test is >=.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
