/*
 * Shows the user's gift-pack list in a floating dialog and walks the user through claiming one.
 * processLogic posts the game id, saved username and JWT token to the gift endpoint, fills
 * giftsListData and only then attaches the adapter, so the click handler's positions line up with
 * that list. A click on a "phone" or "realname" gift first fetches the user's info to check the
 * matching requirement. If the requirement is met, getGift claims the pack; if not, this dialog
 * closes and the binding or verification dialog opens with the gift id, so the claim can go on
 * from there.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.CSGiftsAdapter;
import com.cs.csgamesdk.entity.GiftsListData;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnItemSingleClickListener;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包列表
 */
public class CSGiftsDialog extends BaseFloatDialog {
	private Context mContext;
	private ImageView cs_btn_customer_service;
	private ImageView cs_imageview_user_settting;
	private ImageView iv_back_dialog;
	private ListView listView;
	/**
	 * Filled only by the list response and never cleared, so it is both the adapter's data and the
	 * lookup table for clicked positions.
	 */
	private ArrayList<GiftsListData> giftsListData = new ArrayList<GiftsListData>();
	public CSGiftsDialog(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	protected void findViewById() {
		cs_btn_customer_service = (ImageView) findViewById("cs_btn_customer_service");
		cs_imageview_user_settting = (ImageView) findViewById("cs_imageview_user_settting");
		iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
		listView = (ListView) findViewById("lv_float_dialog");
		// The position indexes giftsListData directly, which works because the adapter is built
		// from this same list in the same order.
		listView.setOnItemClickListener(new OnItemSingleClickListener() {
			@Override
			public void onItemSingleClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Categories other than "phone" and "realname" fall through and the click does
				// nothing.
				if(giftsListData.get(position).getGiftCategory().equals("phone")){
					goMobileGift(giftsListData.get(position).getId());
				}else if(giftsListData.get(position).getGiftCategory().equals("realname")){
					goRealNameGift(giftsListData.get(position).getId());
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		//礼包列表数据查询
		Map<String, Object> map = new HashMap<String, Object>();
		// The username and token come from shared preferences with "" as the default, so a user
		// who has not logged in sends empty values rather than failing locally.
		map.put("game_id", CSGameSDK.mGameParams.getGameId());
		map.put("username", SharedPreferenceUtil.getPreference(mContext, "user", ""));
		map.put("jwt_token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api.php?m=Sdk&c=Gift&a=authGift", map, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String data) {
			    try {
			    	Log.e("tag", "列表返回：" + data);
					JSONObject object = new JSONObject(data);
					int status = object.getInt("status");
					// Only status 0 is handled; any other status, or a missing "data"/"list",
					// leaves the list view without an adapter.
					if(status == 0 ){//请求成功
						JSONObject jsonObject = object.getJSONObject("data");
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						// An empty list skips setAdapter entirely, so the view keeps whatever it
						// showed before (nothing, on first load).
						if(jsonArray.length()>0){
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item = (JSONObject) jsonArray.get(i);
								GiftsListData gift= new GiftsListData();
								// Each item must carry "id", "name" and "giftCategory"; getString
								// throws on a missing key, the catch below swallows it, and items
								// parsed before it stay in the list without an adapter.
								gift.setId(item.getString("id"));
								gift.setName(item.getString("name"));
								gift.setGiftCategory(item.getString("giftCategory"));
								giftsListData.add(gift);
							}
							listView.setAdapter(new CSGiftsAdapter(mContext, giftsListData));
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
	};

	@Override
	protected void setListener() {
		cs_btn_customer_service.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View paramView) {
				Intent intent = new Intent();
				intent.setClass(mContext, CSAppealWebView.class);
				mContext.startActivity(intent);
			}
		});
		cs_imageview_user_settting.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View paramView) {
				dismiss();
				CSUserSetting dialog = new CSUserSetting(mContext);
				dialog.show();
			}
		});
		iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View arg0) {
				dismiss();
				DialogShowUtils.showFloatView(mContext);
			}
		});
	};

	@Override
	protected void loadLayout() {
		this.setContentView("cs_gifts_layout");
	}
	
	
	/**
	 * 手机绑定
	 * @param giftId
	 */
	private void goMobileGift(final String giftId){
		Map<String, Object> map = new HashMap<String, Object>();
		// The user-info lookup is keyed by the "sid" preference, not by username or token as in
		// the list request.
		map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String data) {
			    try {
					JSONObject object = new JSONObject(data);
					// Only the exact string "1" counts as bound; a missing key throws and is
					// logged, and then no dialog opens.
					if(object.getString("BIND_CELLPHONE").equals("1")) {//已绑定
						getGift(giftId,"mobile");
					}else {
						// This dialog is dismissed before CSBindMobile opens, and the gift id is
						// handed over so that dialog can finish the claim.
						dismiss();
						CSBindMobile dialog = new CSBindMobile(mContext,"mobileGift",giftId);
						dialog.show();
					}
			    } catch (Exception e) {
					Log.e("tag", "json解析错误"+e.toString());
				}
			}
			@Override
			public void onCancel() {
				Log.e("tag", "请求取消");
			}
		});
	}


	/**
	 * 领取礼包
	 */
	private void getGift(final String giftId,String flag){
		Map<String, Object> params = new HashMap<String, Object>();
		// The claim sends only the game id and gift id; the user is not named in these params.
		params.put("gameId", CSGameSDK.mGameParams.getGameId());
		params.put("giftId", giftId);
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/getGift.php", params, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.optString("status");
					// Here status is read as a string with optString, so a numeric 0 or a string
					// "0" both match, and a missing status becomes "" and counts as failure.
					if ("0".equals(status)) {
						dismiss();
						// The flag ("mobile" or "realname") tells the success dialog which route
						// led here; a missing "data" object makes optJSONObject return null and
						// the call throws into the catch, so no dialog opens.
						CSGetGiftSuccess dialog = new CSGetGiftSuccess(mContext,jsonObject.optJSONObject("data").optString("serialNo"),flag);
						dialog.show();
					} else {
						// Every status other than "0" ends in the same fail dialog, with no server
						// message shown.
						dismiss();
						CSGiftFail dialog = new CSGiftFail(mContext);
						dialog.show();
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
	
	/**
	 * 实名绑定
	 * @param giftId
	 */
	private void goRealNameGift(final String giftId){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String data) {
			    try {
					JSONObject object = new JSONObject(data);
					// JSONObject.NULL is checked first because getString on a JSON null would not
					// give an empty string.
					String ID_CARD_NUMBER = object.get("ID_CARD_NUMBER") == JSONObject.NULL ? "" : object.getString("ID_CARD_NUMBER");
					// An empty or null ID number means not verified. If the key is missing, get
					// throws and nothing opens.
					if(!TextUtils.isEmpty(ID_CARD_NUMBER)) {//已实名
						getGift(giftId,"realname");
					}else {
						// As in the phone route, this dialog closes first and the gift id is
						// passed on, so the verification dialog can continue the claim.
						dismiss();
						CSFloatRealnameCertification dialog = new CSFloatRealnameCertification(mContext,giftId);
						dialog.show();
					}
			    } catch (Exception e) {
					Log.e("tag", "json解析错误"+e.toString());
				}
			}
			@Override
			public void onCancel() {
				Log.e("tag", "请求取消");
			}
		});
	}

}
