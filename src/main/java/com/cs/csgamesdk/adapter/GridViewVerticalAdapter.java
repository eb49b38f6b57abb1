/*
 * Inherits all rendering from FloatViewDialogAdapter; its constructor just takes a List and a
 * CSNewFloatDialog and passes them up.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;

import com.cs.csgamesdk.entity.FloatViewItem;
import com.cs.csgamesdk.ui.CSNewFloatDialog;

import java.util.List;

/**
 * 悬浮窗其余菜单项
 */
public class GridViewVerticalAdapter extends FloatViewDialogAdapter {

    public GridViewVerticalAdapter(Context context, List<FloatViewItem> data, CSNewFloatDialog dialog) {
        super(context, data, dialog);
    }
}
