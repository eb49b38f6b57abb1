/*
 * Opens the floating menu dialog and, each time it does, reports event 270 "float_click" through
 * ReportCenterManager. No state is kept.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import com.cs.csgamesdk.ui.CSNewFloatDialog;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

public class DialogShowUtils {


    /**
     * 展示FloatView
     */
    public static void showFloatView(Context context){
        CSNewFloatDialog dialog = new CSNewFloatDialog(context);
        dialog.show();
        ReportCenterManager.getInstance().reportEvent(new EventItem(270,"float_click",0,"","",true), null);
    }
}
