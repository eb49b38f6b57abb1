/*
 * Shows the player's received gift codes and copies a tapped entry's serial number to the
 * clipboard. When the content loads, it posts the game id with do=myGift to the wap gift-list
 * endpoint. The reply is parsed into GiftListResponse, and its data list feeds both the adapter
 * and the item-click handler. Every reply and every cancel sends one "float_gift_get" event
 * through ReportCenterManager with a 0 or 1 status. The back arrow reopens CSGiftList with the
 * same gpid.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.GiftReceiveRecordAdapter;
import com.cs.csgamesdk.entity.Gift;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.GiftListResponse;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取记录列表,复制对话框
 */
public class CSGiftRecevieRecord extends BaseFloatDialog {
    private ImageView iv_back_dialog;
    private ListView lv_gift_receive_record;
    private Context mContext;
    /**
     * Only forwarded to the new CSGiftList on back, so the list dialog keeps its gpId.
     */
    private String mGpid;

    public CSGiftRecevieRecord(Context context, String gpid) {
        super(context);
        mContext = context;
        mGpid = gpid;
    }

    @Override
    protected void findViewById() {
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        lv_gift_receive_record = (ListView) findViewById("lv_gift_receive_record");
    }

    @Override
    protected void processLogic() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gameId", CSGameSDK.mGameParams.getGameId());
        map.put("do", "myGift");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/giftList.php", map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                String msg = "";
                // 0 = success, 1 = failure
                int reportStatus = 0;
                try {
                    // Declared final so the item-click handler can read the same data list the
                    // adapter was built from.
                    final GiftListResponse result = JSON.parseObject(response, GiftListResponse.class);
                    Log.e("tag", "领取记录：" + response);
                    GiftReceiveRecordAdapter mAdapter = new GiftReceiveRecordAdapter(mContext, result.getData());
                    lv_gift_receive_record.setAdapter(mAdapter);
                    lv_gift_receive_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped position indexes the same list the adapter shows, so the
                            // copied serial number matches the row. The dialog is then closed with
                            // cancel().
                            DevicesUtil.copyTextToClipboard(getContext(), ((Gift) result.getData().get(position)).getSerialNo());
                            CommonUtil.showMessage(getContext(), "复制成功，请前往游戏内领取");
                            cancel();
                        }
                    });
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        msg = result.getMsg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportStatus = 1;
                    // On any exception the raw response body becomes the reported message, and the
                    // status becomes 1.
                    msg = response;
                }
                // The message is reported only on failure; on success it is sent as "" whatever
                // msg holds.
                ReportCenterManager.getInstance().reportEvent(new EventItem(401, "float_gift_get", reportStatus, "", reportStatus == 0 ? "" : msg, true), null);
            }

            @Override
            public void onCancel() {
                // A cancelled request is reported as a failure with a fixed message, so each
                // request leads to exactly one report.
                ReportCenterManager.getInstance().reportEvent(new EventItem(401, "float_gift_get", 1, "", "领取礼包失败/取消", true), null);
            }
        });
    }

    @Override
    protected void setListener() {
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Re-creating CSGiftList makes it request the gift list again instead of showing
                // stale data.
                CSGiftList csGiftList = new CSGiftList(mContext, mGpid);
                csGiftList.show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_gift_receive_record");
    }
}
