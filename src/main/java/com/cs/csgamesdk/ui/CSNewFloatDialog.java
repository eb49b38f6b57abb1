/*
 * Builds the SDK's floating menu dialog. Once the views are found, it asks the server for a
 * marquee message and a menu list, then fills two grids from that list: items with menu position
 * "1" go to the top horizontal grid, up to four of them, and the rest go to the vertical grid. A
 * tap on either grid goes to jumpUI, which looks at the item's function type and opens a web view
 * dialog, a native gift or other dialog, or an external browser. Many of these branches dismiss
 * this dialog before showing the next one. Gift flows first fetch the user's info, then either
 * claim the gift through getGift or send the user to real-name certification or phone binding.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.GridViewHorizontalAdapter;
import com.cs.csgamesdk.adapter.GridViewVerticalAdapter;
import com.cs.csgamesdk.entity.FloatItemResponse;
import com.cs.csgamesdk.entity.FloatViewItem;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnItemSingleClickListener;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSNewFloatDialog extends BaseFloatDialog {

    private GridView gv_horizontal;
    private GridView gv_vertical;

    /**
     * Context passed at construction, kept to build the follow-on dialogs and to start activities.
     */
    private Context mContext;
    private TextView tv_run_text;
    private TextView cs_float_dialog_username;
    private ImageView cs_imageview_user_settting;
    private ImageView cs_circle_imageview;
    private ImageView cs_btn_customer_service;

    /**
     * Horizontal-grid items, capped at four by the menu response handler; the horizontal adapter
     * and its click listener both use this same list, so a tapped position indexes it directly.
     */
    private ArrayList<FloatViewItem> gv_h_data = new ArrayList<>();
    private String TAG = CSNewFloatDialog.class.getSimpleName();


    public CSNewFloatDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        // processLogic and setListener dereference these fields, so this lookup must run before
        // either of them.
        cs_float_dialog_username = (TextView) findViewById("cs_float_dialog_username");
        cs_imageview_user_settting = (ImageView) findViewById("cs_imageview_user_settting");
        cs_circle_imageview = (ImageView) findViewById("cs_circle_imageview");
        gv_horizontal = (GridView) findViewById("gridview_horizontal");
        gv_vertical = (GridView) findViewById("gridview_vertical");
        tv_run_text = (TextView) findViewById("tv_run_text");
        // The marquee request starts as soon as the views exist; its callback fills tv_run_text
        // later, whenever the response arrives.
        getRunContent(tv_run_text);
    }

    @Override
    protected void processLogic() {

        gv_horizontal.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position,
                                          long id) {
                // Before the menu response has filled gv_h_data, a tap does nothing.
                if(gv_h_data.size() > 0){
                    jumpUI(gv_h_data.get(position).getFunType(),gv_h_data,position);
                }
            }
        });

        // Username comes from the "user" preference; if it was never stored, the label is empty.
        cs_float_dialog_username.setText((String) SharedPreferenceUtil.getPreference(mContext, "user",""));
        setHeadPortrait(cs_circle_imageview);

        Map<String,Object> params = new HashMap<>();
        params.put("only_unread","0");
        params.put("game_id",CSGameSDK.mGameParams.getGameId());
        params.put("username",SharedPreferenceUtil.getPreference(mContext,"user",""));
        params.put("sid",CSGameSDK.mGameParams.getDeveloperServer());

        // All response parsing is wrapped in one try block, so a malformed body or missing field
        // is only printed and leaves both grids unfilled.
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext,  "/h5/api/sdk/v1/menu.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("tag","===返回==="+response);
                    FloatItemResponse floatItemSettingResponse = JSON.parseObject(response,FloatItemResponse.class);
                    if("1".equals(floatItemSettingResponse.getStatus())){
                        final List<FloatViewItem> floatItems = floatItemSettingResponse.getData();
                        // A null data list throws here, and the catch below swallows it, so
                        // neither grid is populated.
                        if(floatItems.size() > 0){
                            for(int i = 0; floatItems.size()>i; i++){
                                // Example: menu positions [1,2,1,1,1,1] put items 0, 2, 3 and 4
                                // into gv_h_data; item 5 is also "1" but the cap of four is
                                // reached, so it stays for the vertical grid. A null menu position
                                // throws and aborts the whole handler.
                                if(floatItems.get(i).getMenuPosition().equals("1") && gv_h_data.size() < 4){
                                    gv_h_data.add(floatItems.get(i));
                                }
                            }
                            if(gv_h_data.size() > 0){
                                GridViewHorizontalAdapter horAdapter = new GridViewHorizontalAdapter(mContext,gv_h_data,CSNewFloatDialog.this);
                                gv_horizontal.setAdapter(horAdapter);
                            }
                            // Removes from floatItems every element that equals one already taken
                            // for the horizontal grid; in the example above, floatItems becomes
                            // [item 1, item 5]. The vertical adapter and listener both use this
                            // trimmed list, so grid positions line up with its indices.
                            floatItems.removeAll(gv_h_data);
                            // When CommonUtil.getScreenDirection returns 1, the vertical grid
                            // drops to one column; otherwise it keeps the layout's column count.
                            if(CommonUtil.getScreenDirection(getContext()) == 1){
                                gv_vertical.setNumColumns(1);
                            }
                            GridViewVerticalAdapter adapter = new GridViewVerticalAdapter(mContext,floatItems,CSNewFloatDialog.this);
                            gv_vertical.setAdapter(adapter);
                        }

                        // The listener is attached whenever the status is "1", even if the list is
                        // empty. It captures the final floatItems list, the same one the vertical
                        // adapter shows.
                        gv_vertical.setOnItemClickListener(new OnItemSingleClickListener() {
                            @Override
                            public void onItemSingleClick(AdapterView<?> parent, View view, int position,
                                                          long id) {
                                String funType = floatItems.get(position).getFunType();
                                jumpUI(funType,floatItems,position);
                            }
                        });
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

    private void goOtherGift(String gpId) {
        // Closes the menu first and then opens the gift list for the item's gpId.
        dismiss();
        CSGiftList giftList = new CSGiftList(mContext, gpId);
        giftList.show();
    }

    /**
     * Fetches the user's info with the session id stored under the "sid" preference, then decides
     * between certification and claiming, as described inside.
     */
    private void goRealNameGift(final String giftId) {
        Map<String, Object> map = new HashMap<>();
        map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An empty ID_CARD_NUMBER sends the user to real-name certification first;
                    // otherwise the gift is claimed directly. If the key is missing, getString
                    // throws and nothing is shown. A JSON null counts as empty.
                    if (jsonObject.get("ID_CARD_NUMBER") == JSONObject.NULL || TextUtils.isEmpty(jsonObject.getString("ID_CARD_NUMBER"))) {
                        dismiss();
                        CSFloatRealnameCertification realnameCertification = new CSFloatRealnameCertification(mContext, giftId);
                        realnameCertification.show();
                    } else {
                        getGift(giftId, "realname");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                Log.e("tag","请求取消");
            }
        });
    }

    /**
     * Only an exact "1" for BIND_CELLPHONE claims the gift directly. Any other value opens
     * CSBindMobile with the "mobileGift" tag and this gift id. A missing key throws into the
     * catch, and nothing is shown.
     */
    private void goMobileGift(final String giftId) {
        Map<String, Object> map = new HashMap<>();
        map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("BIND_CELLPHONE").equals("1")) {
                        getGift(giftId, "mobile");
                    } else {
                        dismiss();
                        CSBindMobile bindMobile = new CSBindMobile(mContext, "mobileGift", giftId);
                        bindMobile.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                Log.e("tag","请求取消");
            }
        });
    }

    /**
     * flag is "realname" or "mobile", depending on the caller, and is only passed on to the
     * success dialog. Here a status of "0" means the claim succeeded; any other value, including a
     * missing one (optString gives ""), shows CSGiftFail.
     */
    private void getGift(String giftId, final String flag) {
        Map<String, Object> param = new HashMap();
        param.put("gameId", CSGameSDK.mGameParams.getGameId());
        param.put("giftId", giftId);

        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/getGift.php", param, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if ("0".equals(status)) {
                        dismiss();
                        // If "data" is absent, optJSONObject returns null and this line throws
                        // into the generic catch, after this dialog has already been dismissed.
                        CSGetGiftSuccess getGiftSuccess = new CSGetGiftSuccess(mContext, jsonObject.optJSONObject("data").optString("serialNo"), flag);
                        getGiftSuccess.show();
                    } else {
                        dismiss();
                        CSGiftFail giftFail = new CSGiftFail(mContext);
                        giftFail.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        // The settings icon replaces this dialog with CSUserSetting.
        cs_imageview_user_settting.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                dismiss();
                CSUserSetting cs_user_setting = new CSUserSetting(mContext);
                cs_user_setting.show();
            }
        });
        //上传头像框
        cs_circle_imageview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                changeHeadPortrait();

            }
        });
    }



    @Override
    protected void loadLayout() {
        // The layout is referenced by resource name, like the views looked up in findViewById.
        setContentView("cs_floatview_layout");
    }


    /**
     * type and hideTitle come from jumpUI and are passed unchanged to CSFloatWebview, together
     * with the URL after parameters have been added.
     */
    private void goWebview(String url,int type,boolean hideTitle){
        Log.e("CSNewFloatDialog","hideTitle:"+hideTitle);
        dismiss();
        CSFloatWebview floatWebview = new CSFloatWebview(mContext, url,type,hideTitle);
        floatWebview.show();
    }

    /**
     * 跳转修改头像
     */
    private void changeHeadPortrait(){
        dismiss();
        CSChangeHeadPortrait csChnageHeadPortrait = new CSChangeHeadPortrait(mContext);
        csChnageHeadPortrait.show();
    }

    /**
     * data and position must come from the list behind the tapped grid's adapter. An unrecognised
     * funType, or an unrecognised menu type under nativeFun, does nothing. The loop below only
     * logs every item name.
     */
    private void jumpUI(String funType,List<FloatViewItem> data,int position){
        Log.e(TAG,"jumpUI====="+"funType:"+funType+" , i="+position);
        for(int i=0;i<data.size();i++){
            Log.e(TAG,"jumpUI====="+data.get(i).getName());
        }
        if(funType.equals("webviewFun")){
            Map<String,Object> parmas = new HashMap<>();
            parmas.put("username",SharedPreferenceUtil.getPreference(mContext,"user",""));
            parmas.put("game_id",CSGameSDK.mGameParams.getGameId());
            // The same game id is sent under both "game_id" and "gameid".
            parmas.put("gameid",CSGameSDK.mGameParams.getGameId());
            parmas.put("sid",CSGameSDK.mGameParams.getDeveloperServer());
            // Role details come from the role info the game has set; without one, empty strings
            // are sent so the keys are always present.
            if(CSGameSDK.mRoleInfo != null) {
                parmas.put("role_name", CSGameSDK.mRoleInfo.getRoleName());
                parmas.put("role_id", CSGameSDK.mRoleInfo.getRoleId());
                parmas.put("role_level", CSGameSDK.mRoleInfo.getRoleLevel());
            }else {
                parmas.put("role_name", "");
                parmas.put("role_id", "");
                parmas.put("role_level", "");
            }
            // type stays 0 when the menu type matches none of the names below; for example
            // "hotGame" gives 5 and "customUrl" gives 12.
            int type = 0;
            if(data.get(position).getMenuFunType().equals("vipService")){
                type = 4;
            }else if(data.get(position).getMenuFunType().equals("hotGame")){
                type = 5;
            }else if(data.get(position).getMenuFunType().equals("lastNews")){
                type = 6;
            }else if(data.get(position).getMenuFunType().equals("activity")){
                type = 7;
            }else if(data.get(position).getMenuFunType().equals("systemNews")){
                type = 8;
            }else if(data.get(position).getMenuFunType().equals("redbag")){
                type = 9;
                // Red packets bypass the web view dialog: an explicit intent starts RedbagFragment
                // with the item URL as the "redbagUrl" extra, and type 9 skips goWebview below.
                // This dialog is not dismissed on this path.
                Intent intent = new Intent();
                intent.setClass(mContext, RedbagFragment.class);
                intent.putExtra("redbagUrl",data.get(position).getFunMethodOrUrl());
                mContext.startActivity(intent);
            }else if(data.get(position).getMenuFunType().equals("myGame")){
                type = 10;
            }else if(data.get(position).getMenuFunType().equals("activity")){
                type = 11;
            }else if(data.get(position).getMenuFunType().equals("customUrl")){
                type = 12;
            }else if(data.get(position).getMenuFunType().equals("vipGift")){
                type = 13;
            }else if(data.get(position).getMenuFunType().equals("customOriginalUrl")){
                type = 14;
                // Clearing the map means none of the user, game or role values above reach
                // addParamToUrl for this item.
                parmas.clear();
            }
            if(type != 9){
                boolean hideTitle = false;
                // The title is hidden only when the item's flag is exactly "true"; null, empty or
                // any other text keeps it.
                if(!TextUtils.isEmpty(data.get(position).getIsHideTitle()) && data.get(position).getIsHideTitle().equals("true")){
                    hideTitle = true;
                }
                goWebview(HttpUtil.addParamToUrl(data.get(position).getFunMethodOrUrl(),parmas),type,hideTitle);
            }

        }else if(funType.equals("nativeFun")){
            // Real-name and phone gifts pass the item's funParams as the gift id; other gifts use
            // gpId.
            if(data.get(position).getMenuFunType().equals("othersGift")){
                goOtherGift(data.get(position).getGpId());
            }else if(data.get(position).getMenuFunType().equals("realnameGift")){
                goRealNameGift(data.get(position).getFunParams());
            }else if(data.get(position).getMenuFunType().equals("phoneGift")){
                goMobileGift(data.get(position).getFunParams());
            }else if(data.get(position).getMenuFunType().equals("authGift")){
                // Unlike the other branches, the gifts dialog is shown before this one is
                // dismissed.
                CSGiftsDialog csGiftsDialog = new CSGiftsDialog(mContext);
                csGiftsDialog.show();
                dismiss();
            }

        }else if(funType.equals("browserFun")){
            // Opens the item's URL in whatever app handles ACTION_VIEW; an empty or null URL shows
            // a short toast instead.
            String url = data.get(position).getFunMethodOrUrl();
            System.out.println("customOriginalUrl url:"+url);
            if(TextUtils.isEmpty(url)){
                Toast.makeText(mContext,"参数不全",Toast.LENGTH_SHORT).show();
            }else{
                Uri uri=Uri.parse(url);
                Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Requests the marquee text for show_position "loginBox". Only status 1 replaces the text; any
     * other status or a parse error leaves the TextView as the layout set it.
     */
    private void getRunContent(final TextView textView) { //跑马灯
        Map<String,Object> params = new HashMap<>();
        params.put("game_id",CSGameSDK.mGameParams.getGameId());
        params.put("username",SharedPreferenceUtil.getPreference(mContext, "user",""));
        params.put("show_position","loginBox");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext,  "/h5/api/sdk/v1/login_marquee.php?", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt also accepts a status sent as a numeric string, such as "1"; a
                    // missing or non-numeric status throws and is caught below.
                    int status = jsonObject.getInt("status");
                    if(status == 1 ){
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                        textView.setText(jsonObject_data.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

}
