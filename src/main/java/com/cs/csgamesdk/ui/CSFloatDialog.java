/*
 * Shows the floating user menu: the stored username and avatar at the top, and a list of menu
 * items fetched by a POST to the menu endpoint. Each item's funType and menuFunType choose the
 * action. Webview pages get a type code and get the username, game id and server appended to their
 * URL. A red-packet item starts an activity, and native items open a gift list or run the
 * real-name or phone gift flow. Those two flows first fetch user info, then either claim the gift
 * through getGift or send the user to certify or bind first. Most actions dismiss this dialog
 * before showing the next one.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.FloatViewDialogAdapter;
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
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CSFloatDialog extends BaseFloatDialog {

    private Button cs_btn_customer_service;//客服按钮
    private TextView cs_float_dialog_username;//用户名
    private ImageView cs_imageview_user_settting;//用户设置
    private ImageView cs_circle_imageview;//头像
    private ListView lv_float_dialog;//listview
    private Context mContext;
    private TextView tvRfresh;

    public CSFloatDialog(Context context) {
        super(context);
        mContext=context;
    }
    @Override
    protected void findViewById() {

        cs_btn_customer_service=(Button)findViewById("cs_btn_customer_service");

        cs_float_dialog_username=(TextView)findViewById("cs_float_dialog_username");

        cs_imageview_user_settting=(ImageView)findViewById("cs_imageview_user_settting");

        cs_circle_imageview=(ImageView)findViewById("cs_circle_imageview");

        lv_float_dialog=(ListView)findViewById("lv_float_dialog");

        tvRfresh=(TextView)findViewById("tv_refresh");
        tvRfresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
             // Retry acts only when getConnectedType returns 1. It then shows the list again,
             // hides the refresh text and reruns processLogic, which reloads the name, avatar and
             // menu.
             if(NetWorkUtil.getConnectedType(mContext)==1){
                 lv_float_dialog.setVisibility(View.VISIBLE);
                 tvRfresh.setVisibility(View.GONE);
                 processLogic();
             }
            }
        });
        // When the check returns -1 while the views are found, the list is hidden and the refresh
        // text is shown in its place.
        if(NetWorkUtil.getConnectedType(mContext)==-1){
            lv_float_dialog.setVisibility(View.GONE);
            tvRfresh.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the header from the "user" preference, or an empty string if it is unset, then
     * requests the menu. The same preference supplies the username sent in the menu and webview
     * params.
     */
    @Override
    protected void processLogic() {
        //获取用户名塞入到view显示
        cs_float_dialog_username.setText((String) SharedPreferenceUtil.getPreference(mContext,"user",""));
        //获取头像，并塞入view
        setHeadPortrait(cs_circle_imageview);



        //加载listview
        Map<String,Object> params=new HashMap<>();
        params.put("only_unread", "0");
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("username", SharedPreferenceUtil.getPreference(mContext,"user",""));
        // sid here is the developer server from the game params, not the session id that the gift
        // flows read from the "sid" preference.
        params.put("sid",CSGameSDK.mGameParams.getDeveloperServer());
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/sdk/v1/menu.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {

                try{
                    Log.e("tag","===返回==="+response);
                    final FloatItemResponse floatItemSettingResponse= JSON.parseObject(response,FloatItemResponse.class);
                    // Only status "1" fills the list, and any other status leaves the list as it
                    // was. A parse failure or a null result ends in the catch, which only prints
                    // the trace.
                    if("1".equals(floatItemSettingResponse.getStatus())){
                        final List<FloatViewItem> floatItemList=floatItemSettingResponse.getData();
                        // An empty data list hides the list and shows the refresh text so the user
                        // can retry; the click listener is still attached below.
                        if(floatItemList.size()>0){
                            FloatViewDialogAdapter floatDialogAdapter=new FloatViewDialogAdapter(mContext,floatItemList,CSFloatDialog.this);
                            lv_float_dialog.setAdapter(floatDialogAdapter);
                        }else{
                            lv_float_dialog.setVisibility(View.GONE);
                            tvRfresh.setVisibility(View.VISIBLE);
                        }
                        // The listener reads the final floatItemList captured here, so each click
                        // position indexes straight into the fetched items.
                        lv_float_dialog.setOnItemClickListener(new OnItemSingleClickListener(){
                            @Override
                            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                                String funType=floatItemList.get(position).getFunType();
                                if(funType.equals("webviewFun")){//加载webview
                                    Map<String,Object> parmas=new HashMap<String, Object>();
                                    parmas.put("username", SharedPreferenceUtil.getPreference(mContext,"user",""));
                                    parmas.put("game_id",CSGameSDK.mGameParams.getGameId());
                                    parmas.put("sid",CSGameSDK.mGameParams.getDeveloperServer());
                                    //处理跳转webview展示界面功能
                                    int type=0;
                                    if(floatItemList.get(position).getMenuFunType().equals("vipService")){//VIP服务
                                        type=4;
                                    }else if(floatItemList.get(position).getMenuFunType().equals("hotGame")){//热门游戏
                                        type=5;
                                    }else if(floatItemList.get(position).getMenuFunType().equals("lastNews")){//最新消息
                                        type=6;
                                    }else if(floatItemList.get(position).getMenuFunType().equals("activity")){//活动列表
                                        type=7;
                                    }else if(floatItemList.get(position).getMenuFunType().equals("systemNews")){//系统通知
                                        type=8;
                                    }else if(floatItemList.get(position).getMenuFunType().equals("redbag")){//红包
                                        // The red-packet item passes its raw URL, without the
                                        // appended params, to RedbagFragment as an activity and
                                        // does not dismiss this dialog; type 9 then skips the
                                        // webview below.
                                        type=9;
                                        Intent intent=new Intent();
                                        intent.setClass(mContext, RedbagFragment.class);
                                        intent.putExtra("redbagUrl",floatItemList.get(position).getFunMethodOrUrl());
                                        mContext.startActivity(intent);
                                    }
                                    if(type!=9){
                                        boolean isHideTitle = false;
                                        // The title is hidden only for the exact text "true"; an
                                        // empty, null or any other value keeps it.
                                        if(!TextUtils.isEmpty(floatItemList.get(position).getIsHideTitle()) && floatItemList.get(position).getIsHideTitle().equals("true")){
                                            isHideTitle = true;
                                        }
                                        goWebview(HttpUtil.addParamToUrl(floatItemList.get(position).getFunMethodOrUrl(), parmas), type,isHideTitle);
                                    }
                                }else if(funType.equals("nativeFun")){//加载原生界面
                                    if(floatItemList.get(position).getMenuFunType().equals("othersGift")){//其他礼包
                                        goOtherGift(floatItemList.get(position).getGpId());
                                    }else if(floatItemList.get(position).getMenuFunType().equals("realnameGift")){//实名礼包领取
                                        goRealNameGift(floatItemList.get(position).getFunParams());
                                    }else if(floatItemList.get(position).getMenuFunType().equals("phoneGift")){//绑定手机
                                        goMobileGift(floatItemList.get(position).getFunParams());
                                    }
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Closes the menu first, then opens the gift list for gpId.
     */
    private void goOtherGift(String gpId) {
        dismiss();
        CSGiftList csGiftList=new CSGiftList(mContext,gpId);
        csGiftList.show();
    }

    private void goRealNameGift(final String giftId) {

        // The session id comes from the "sid" preference, or an empty string if it is unset; both
        // gift flows post it to Constant.GET_USER_INFO.
        Map<String, Object> map = new HashMap<>();
        map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws if the key is absent. The catch then only logs, so no gift
                    // is claimed and no dialog is shown. Any non-empty ID number counts as
                    // verified; a JSON null counts as empty.
                    String idCardNum = object.get("ID_CARD_NUMBER") == JSONObject.NULL ? "" : object.getString("ID_CARD_NUMBER");
                    if(!TextUtils.isEmpty(idCardNum)){
                        //直接领取礼包
                        getGift(giftId,"realname");
                    }else{
                        //提示 前往实名认证
                        dismiss();
                        // Without an ID number, the menu closes and the certification dialog opens
                        // with the gift id.
                        CSFloatRealnameCertification csFloatRealnameCertification=new CSFloatRealnameCertification(mContext,giftId);
                        csFloatRealnameCertification.show();
                    }

                } catch (Exception e) {
                    Log.e("tag", "json解析错误" + e.toString());
                }
            }

            @Override
            public void onCancel() {
                // A cancelled request is only logged, and the menu stays open.
                Log.e("tag", "请求取消");
            }
        });

    }

    private void goMobileGift(final String giftId) {
        Map<String, Object> map = new HashMap<>();
        map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws if BIND_CELLPHONE is missing; the catch logs it and nothing
                    // else happens. Only the exact value "1" counts as bound, and anything else,
                    // such as "0", opens CSBindMobile with "mobileGift" and the gift id.
                    String bindFlag = object.getString("BIND_CELLPHONE");
                    if(bindFlag.equals("1")){//绑定过直接领取礼包
                        getGift(giftId,"mobile");
                    }else{//去绑定手机
                        dismiss();
                        CSBindMobile csBindMobile=new CSBindMobile(mContext,"mobileGift",giftId);
                        csBindMobile.show();
                    }

                } catch (Exception e) {
                    Log.e("tag", "json解析错误" + e.toString());
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求取消");
            }
        });
    }

    /**
     * Claims a gift for the current game. flag, which is "realname" or "mobile" from the two
     * callers, is passed on unchanged to the success dialog.
     */
    private void getGift(String giftId,final  String flag){
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId());
        params.put("giftId", giftId);
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/getGift.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Status "0" means claimed. Any other value, including a missing status that
                    // optString turns into an empty string, shows the failure dialog. Both
                    // branches dismiss the menu first.
                    if ("0".equals(status)) {//成功
                        dismiss();
                        // The serial number is read from data.serialNo, and optString gives an
                        // empty string when serialNo is absent.
                        CSGetGiftSuccess csGetGiftSuccess=new CSGetGiftSuccess(mContext,jsonObject.optJSONObject("data").optString("serialNo"),flag);
                        csGetGiftSuccess.show();

                    } else {//失败
                        dismiss();
                        CSGiftFail csGiftFail=new CSGiftFail(mContext);
                        csGiftFail.show();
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
        //客服
        cs_btn_customer_service.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The customer service dialog opens on top of the menu without dismissing it,
                // unlike the settings and avatar actions.
                CSContactServiceDialog dialog=new CSContactServiceDialog(mContext);
                dialog.show();

            }
        });

        //设置
        cs_imageview_user_settting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
             dismiss();
              CSUserSetting csUserSetting=new CSUserSetting(mContext);
              csUserSetting.show();
            }
        });
        //更换头像
        cs_circle_imageview.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              changeHeadPortrait();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_float_dialog");
    }

    /**
     * webview
     */
    private void goWebview(String url,int type,boolean isHideTitle){

        // Logs the title flag, closes the menu, then opens the webview dialog with the final URL,
        // the type code and the flag.
        Log.e("CSFloatDialog","hideTitle:"+isHideTitle);
        dismiss();
        CSFloatWebview csFloatWebview=new CSFloatWebview(mContext,url,type,isHideTitle);
        csFloatWebview.show();
    }

    /**
     * 更换头像
     */
    private void changeHeadPortrait(){
        // The avatar change dialog replaces the menu rather than opening on top of it.
        dismiss();
        CSChangeHeadPortrait csChnageHeadPortrait=new CSChangeHeadPortrait(mContext);
        csChnageHeadPortrait.show();
    }
}
