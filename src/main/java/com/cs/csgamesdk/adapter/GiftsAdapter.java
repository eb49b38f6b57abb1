/*
 * Lists gifts with a claim button on each row. A click posts gameId and the gift id to getGift.php
 * and, from the parsed reply, opens either CSGetGiftSuccess with the returned serial number or
 * CSGiftFail. The request goes through CSGameSDKMasterAsyTask, and its result arrives in an
 * anonymous CSMasterHttpCallBack.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Gift;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSGetGiftSuccess;
import com.cs.csgamesdk.ui.CSGiftFail;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 礼包列表：每行的领取按钮直接领取该礼包
 */
public class GiftsAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> mData;

    public GiftsAdapter(Context context, List<?> data, String gpId) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_gift_list_item"), parent, false);
        }
        final Gift gift = (Gift) mData.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gift_name"))).setText(gift.getName());
        // The listener is replaced on every bind and captures this row's gift, so a recycled view
        // always claims the gift it currently shows.
        convertView.findViewById(ResourceUtil.getId(mContext, "btn_get_gift")).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getGift(gift.getId());
            }
        });
        return convertView;
    }

    /**
     * 领取礼包：status "0" 弹出礼包码，否则弹出领取失败
     */
    private void getGift(String giftId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads the static CSGameSDK.mGameParams, so the SDK parameters must be set before any
        // claim is tapped, or this line throws NullPointerException.
        params.put("gameId", CSGameSDK.mGameParams.getGameId());
        params.put("giftId", giftId);
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/getGift.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString turns a numeric 0 into "0", so both "status":0 and "status":"0"
                    // count as success.
                    if ("0".equals(jsonObject.optString("status"))) {
                        new CSGetGiftSuccess(mContext, jsonObject.optJSONObject("data").optString("serialNo"), "").show();
                    } else {
                        new CSGiftFail(mContext).show();
                    }
                } catch (Exception e) {
                    // Any parse failure only prints the stack trace, so a malformed reply shows no
                    // dialog at all.
                    e.printStackTrace();
                }
            }

            // A failed or cancelled request is ignored here, and the user sees nothing.
            @Override
            public void onCancel() {
            }
        });
    }
}
