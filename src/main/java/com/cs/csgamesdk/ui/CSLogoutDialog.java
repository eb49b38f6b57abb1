/*
 * Shows the exit prompt, with a pager of promotional pages fetched from the logout-popup endpoint
 * for this app's game id. Each entry in the response adds one LogoutPageItem and one blank
 * ImageView at the same index, and the adapter gets both lists together. "Exit" reports an exit
 * event, closes the dialog and finishes the host activity; "keep playing" only closes the dialog.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.LogoutPageAdapter;
import com.cs.csgamesdk.entity.LogoutPageItem;
import com.cs.csgamesdk.entity.LogoutPageResponse;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSLogoutDialog extends BaseDialog{
	private TextView tvExitGame,tvPlayGame;
	private Activity activity;
	protected int lastPosition = 0;
	/**
	 * Kept the same length as imageList and in the same order, since the adapter pairs the two by
	 * index.
	 */
	private List<LogoutPageItem> logoutPageItems = new ArrayList<>();
	private List<ImageView> imageList = new ArrayList<>();
	private LogoutPageAdapter adapter;
	private ViewPager viewPager;
	private boolean isRunning = true;
	private Handler handler = new Handler();

	public CSLogoutDialog(Activity context) {
		super(context,0.9f);
		activity = context;
	}

	private LinearLayout point_group;

	@Override
	protected void findViewById() {
		tvExitGame = (TextView) findViewById("tv_game_layout");
		tvPlayGame = (TextView) findViewById("tv_till_play");
		viewPager = (ViewPager) findViewById("viewPager");
		point_group = (LinearLayout) findViewById("point_group");
	}

	@Override
	protected void processLogic() {

		Map<String, Object> map = new HashMap<>();
		map.put("game_id",ChannelUtil.getAppgameAppId(activity));
		CSGameSDKMasterAsyTask.newInstance().doPost(activity, "/h5/api/sdk/v1/logout_pop.php", map, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String data) {
				try {
					LogoutPageResponse resp = JSON.parseObject(data, LogoutPageResponse.class);
					JSONObject jb = new JSONObject(data);
					int status = jb.getInt("status");
					// This endpoint signals success with status 1, unlike the endpoints elsewhere
					// that use 0.
					if(status==1){
						JSONArray ja = jb.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							LogoutPageItem logoutPageItem = new LogoutPageItem();
							// getString throws if an entry lacks "logoutPic", "name" or
							// "urlAddress"; the catch swallows it, and no adapter is set even for
							// entries already parsed.
							logoutPageItem.setLogoutPic(ja.getJSONObject(i).getString("logoutPic"));
							logoutPageItem.setName(ja.getJSONObject(i).getString("name"));
							logoutPageItem.setUrlAddress(ja.getJSONObject(i).getString("urlAddress"));
							logoutPageItems.add(logoutPageItem);
							// Created without an image; the pictures come from the URLs kept in
							// logoutPageItems, passed to the adapter alongside these views.
							ImageView imageView = new ImageView(activity);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageList.add(imageView);
						}
						// An empty "data" array leaves the pager without an adapter, so the dialog
						// shows only its buttons.
						if(imageList.size() >0 && logoutPageItems.size() >0){
							adapter = new LogoutPageAdapter(activity, imageList,logoutPageItems);
							viewPager.setAdapter(adapter);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	protected void setListener() {
		tvExitGame.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				HashMap<String, Object> ext = new HashMap<>();
				ext.put("page_id", "");
				// The event is reported before finish(), so it is issued while the activity is
				// still alive.
				ReportCenterManager.getInstance().reportEvent(new EventItem(438, "exit_game", 0, "", "", true),ext);
				dismiss();
				// Finishes the Activity passed to the constructor, which is why this dialog takes
				// an Activity rather than a plain Context.
				activity.finish();
			}
		});

		tvPlayGame.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				dismiss();
			}
		});
	}

	@Override
	protected void loadLayout() {
		this.setContentView("cs_logout_dialog");
	}

}
