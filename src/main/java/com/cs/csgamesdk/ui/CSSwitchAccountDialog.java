/*
 * Asks the player to confirm switching accounts. Confirming notifies the game's logout listener,
 * stops the sensor helper, hides the floating menu, reports a switch event, clears the report
 * center and resets a stored phone-binding flag. Cancelling brings the floating menu back instead.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.Map;
import java.util.TreeMap;

public class CSSwitchAccountDialog extends BaseDialog {

	private TextView tv_confirm_switch_account;
	private TextView tv_cancel;
	
	private Context mContext;
	
	public CSSwitchAccountDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void findViewById() {
		tv_confirm_switch_account = (TextView) findViewById("tv_confirm_switch_account");
		tv_cancel = (TextView) findViewById("tv_cancel");
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		tv_confirm_switch_account.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The listener is a static field on CSGameSDK. The null check lets the switch go
				// ahead even when the game registered no listener.
				if (CSGameSDK.listener != null) {
			    	 CSGameSDK.listener.onLogout();
			     }
				
				SensorManagerHelper.getInstance(mContext);
				SensorManagerHelper.stop();
				FloatMenuManager.getInstance().hideFloatMenu();

				final Map<String, Object> event_arg_logout = new TreeMap<>();
				// The switch type is sent as the string "1", and the TreeMap keeps the event's
				// argument keys in sorted order.
				event_arg_logout.put("switchover_type", String.valueOf(1));
				ReportCenterManager.getInstance().reportEvent(new EventItem(1001, "switchover_account", 0, "", "", true), event_arg_logout);
				// clear is called after reportEvent, so the switch event is handed over before the
				// report center's state is wiped.
				ReportCenterManager.getInstance().clear();
				
				SharedPreferenceUtil.savePreference(mContext, "cs_redbag_is_first_bind_phone", false);
				
				// dismiss is used rather than cancel, so the overridden cancel below does not run
				// and the floating menu stays hidden after a switch.
				dismiss();
			}
		});
		
		tv_cancel.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				cancel();
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_switch_account_dialog");
	}
	
	@Override
	public void cancel() {
		// Every cancel path, the cancel button and the back key on a cancelable dialog alike,
		// closes the dialog first and then shows the floating menu again.
		super.cancel();
		FloatMenuManager.getInstance().showFloatMenu(mContext);
	}
	
}
