/*
 * Lists the gift packs available to the current player in a floating dialog. When the content
 * loads, it posts the game id, the stored username and type "2" to the gift-list endpoint. A "1"
 * status with at least one entry shows the list through GiftsAdapter, and anything else shows the
 * hint text instead. mGpId is handed to the adapter and to the receive-record dialog, which passes
 * it back when it reopens this list.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.GiftsAdapter;
import com.cs.csgamesdk.entity.GiftResponse;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class CSGiftList extends BaseFloatDialog {
    private ImageView iv_back_dialog;
    private TextView tv_hint;
    private ListView lv_gift_list;
    private Button cs_btn_gift_record;
    private Context mContext;
    /**
     * Not read here except to forward it to GiftsAdapter and CSGiftRecevieRecord, so it survives
     * the round trip between the two dialogs.
     */
    private String mGpId;

    public CSGiftList(Context context, String gpId) {
        super(context);
        mContext = context;
        mGpId = gpId;
    }

    @Override
    protected void findViewById() {
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        tv_hint = (TextView) findViewById("tv_hint");
        lv_gift_list = (ListView) findViewById("lv_gift_list");
        cs_btn_gift_record = (Button) findViewById("cs_btn_gift_record");
    }

    @Override
    protected void processLogic() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", CSGameSDK.mGameParams.getGameId());
        // Reads the username saved under "user"; with nothing saved, an empty string is sent.
        map.put("username", SharedPreferenceUtil.getPreference(mContext, "user", ""));
        map.put("type", "2");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/sdk/v1/gift_list.php", map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    //将json字符串转换为实体类
                    GiftResponse resp = JSON.parseObject(response, GiftResponse.class);
                    // Putting the "1" literal first keeps a null status from throwing, but a null
                    // data list with status "1" still throws into the catch.
                    if ("1".equals(resp.getStatus()) && resp.getData().size() > 0) {
                        tv_hint.setVisibility(View.GONE);
                        lv_gift_list.setVisibility(View.VISIBLE);
                        GiftsAdapter mAdapter = new GiftsAdapter(mContext, resp.getData(), mGpId);
                        lv_gift_list.setAdapter(mAdapter);
                    } else {
                        // Used both for a non-"1" status and for an empty list, so the player sees
                        // the same hint in either case.
                        tv_hint.setVisibility(View.VISIBLE);
                        lv_gift_list.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse or view errors are only printed, so the hint and list keep whatever
                    // visibility the layout gave them.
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
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Going back closes this dialog and restores the floating view through
                // DialogShowUtils.
                DialogShowUtils.showFloatView(mContext);
            }
        });
        cs_btn_gift_record.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Opens the receive-record dialog with the same gpId, which its back arrow passes
                // back to a new CSGiftList.
                CSGiftRecevieRecord csGiftRecevieRecord = new CSGiftRecevieRecord(mContext, mGpId);
                csGiftRecevieRecord.show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_gift_list");
    }

}
