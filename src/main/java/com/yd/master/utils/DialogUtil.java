/*
 * Creates and closes dialogs, checking first that the owning Activity is not finishing.
 */
package com.yd.master.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class DialogUtil {

	/**
	 * The dialog is shown only when context is an Activity that is not finishing; otherwise it is
	 * built and returned unshown. The owner activity is set only on that path, and dismiss relies
	 * on it. The dialog is not cancelable, so only dismiss closes it.
	 */
	public static ProgressDialog showProgress(Context context, String message, DialogInterface.OnDismissListener listener) {
		ProgressDialog dialog =new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setOnDismissListener(listener);
		dialog.setCancelable(false);
		if(context instanceof Activity) {
			if( !((Activity) context).isFinishing()) {
				dialog.setOwnerActivity((Activity) context);
				dialog.show();
			}
		}
		return dialog;
	}

	/**
	 * Dismisses only a showing dialog whose owner activity is not finishing. Any exception is
	 * caught and printed.
	 */
	public static void dismiss(Dialog dialog){
		try{
			if(dialog!= null && dialog.isShowing()){
				Activity activity = dialog.getOwnerActivity();
				Log.e("tag", "DialogUtil dismiss activity:"+activity+",activity.isFinishing():"+activity.isFinishing());
				if( !activity.isFinishing()){
					dialog.dismiss();
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dialog at once with a single confirm button wired to listener, and returns it so
	 * the caller can dismiss it later.
	 */
	public static Dialog showNetErrorDialog(Context context, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("网络连接失败,请检查连接后重试");
		builder.setPositiveButton("确定", listener);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

}
