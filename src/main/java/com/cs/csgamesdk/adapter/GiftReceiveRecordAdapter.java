/*
 * Shows one row per received gift, with its name and its code after a label. Rows are recycled and
 * ids are resolved by name through ResourceUtil.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Gift;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 礼包领取记录：礼包名和礼包码，点击复制由对话框处理
 */
public class GiftReceiveRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Typed as List<?>, so getView casts each element to Gift. Any other element type fails with
     * ClassCastException when its row is drawn.
     */
    private List<?> mData;

    public GiftReceiveRecordAdapter(Context context, List<?> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_gift_record_item"), parent, false);
        }
        Gift gift = (Gift) mData.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gift_name"))).setText(gift.getName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gift_code"))).setText("礼包码：" + gift.getSerialNo());
        return convertView;
    }
}
