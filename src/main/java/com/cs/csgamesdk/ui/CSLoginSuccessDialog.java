/*
 * Shows the name and avatar of the account that just logged in, along with a switch-account
 * control. Tapping that control tells the game through CSGameSDK.listener that the user logged
 * out, hides the floating menu, and reports a manual-switch event before closing.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * 切换成功
 */
public class CSLoginSuccessDialog extends BaseDialog {
	private RelativeLayout cs_relativeLayout_switch_account;
	private ImageView cs_circle_imageview;
	private TextView login_success_name,tv_return_accounts;
	private String mUsername = "";
	private Context mContext;
	public CSLoginSuccessDialog(Context context, String username) {
		super(context);
		mContext = context;
		mUsername = username;
	}

	@Override
	protected void findViewById() {
		login_success_name = (TextView) findViewById("login_success_name");
		tv_return_accounts = (TextView) findViewById("tv_return_accounts");
		cs_circle_imageview = (ImageView) findViewById("cs_circle_imageview");
		cs_relativeLayout_switch_account = (RelativeLayout) findViewById("cs_relativeLayout_switch_account");
	}

	@Override
	protected void processLogic() {
		setHeadPortrait(cs_circle_imageview);
		// mUsername defaults to "" but takes whatever the constructor got, so a null passed in
		// reaches setText unchanged.
		login_success_name.setText(mUsername);
	}

	@Override
	protected void setListener() {
		cs_relativeLayout_switch_account.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View paramView) {
				// The listener is optional, so the logout callback is skipped when the game never
				// set one, while the menu hide and the report still run.
				if(CSGameSDK.listener != null){
					CSGameSDK.listener.onLogout();
				}
				FloatMenuManager.getInstance().hideFloatMenu();
				
				
				//切换账号上报
				Log.e("tag", "切换账号");
				Map<String, Object> tMap = new TreeMap<>();
				// "0" marks the switch as one the user made by hand, as the inline note says.
				tMap.put("switchover_type", "0");//标记手动切账号
				ReportCenterManager.getInstance().reportEvent(new EventItem(1001, "switchover_account", 0, "", "", true),tMap);
				// The switch event is reported before clear() is called on the same manager, so
				// swapping these two lines would change what the report center holds when the
				// event goes in.
				ReportCenterManager.getInstance().clear();
				dismiss();
			}
		});
	}

	@Override
	protected void loadLayout() {
		this.setContentView("cs_login_success_dialog");
	}

}
