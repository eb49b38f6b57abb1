/*
 * Reuses FloatViewDialogAdapter's row rendering unchanged; only the constructor narrows the list
 * to ArrayList and the dialog to CSNewFloatDialog.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;

import com.cs.csgamesdk.entity.FloatViewItem;
import com.cs.csgamesdk.ui.CSNewFloatDialog;

import java.util.ArrayList;

/**
 * 悬浮窗顶部横排菜单（最多4项）
 */
public class GridViewHorizontalAdapter extends FloatViewDialogAdapter {

    public GridViewHorizontalAdapter(Context context, ArrayList<FloatViewItem> data, CSNewFloatDialog dialog) {
        super(context, data, dialog);
    }
}
