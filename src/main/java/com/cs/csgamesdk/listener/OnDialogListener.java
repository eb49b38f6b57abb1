/*
 * Callback a dialog invokes with the image view that was clicked.
 */
package com.cs.csgamesdk.listener;

import android.view.View;

/**
 * 弹窗点击回调
 */
public interface OnDialogListener {
    void onImageClick(View v);
}
