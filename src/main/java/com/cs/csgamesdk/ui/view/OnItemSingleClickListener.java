/*
 * Passes a list-item click on only when at least 500 ms have passed since the last click that
 * passed. Ignored clicks do not move the timer, so clicks at 1000, 1300 and 1600 ms run the first
 * and the third.
 */
package com.cs.csgamesdk.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项防重复点击：距上次点击不到 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class OnItemSingleClickListener implements AdapterView.OnItemClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onItemSingleClick(parent, view, position, id);
        }
    }

    public abstract void onItemSingleClick(AdapterView<?> parent, View view, int position, long id);
}
