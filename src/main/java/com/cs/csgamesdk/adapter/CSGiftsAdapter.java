/*
 * Binds each GiftsListData to a row showing its name and the condition for claiming it. A view is
 * inflated only when no convertView is passed, and layout and view ids are looked up by name
 * through ResourceUtil.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.GiftsListData;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 认证礼包列表（手机绑定礼包、实名礼包），点击由对话框处理
 */
public class CSGiftsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GiftsListData> mData;

    public CSGiftsAdapter(Context context, ArrayList<GiftsListData> data) {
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
        // The id is just the row position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_gifts_item"), parent, false);
        }
        // Only the exact string "phone" selects the bind-phone text; any other category, including
        // null or "realname", shows the real-name text.
        GiftsListData data = mData.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gift_name"))).setText(data.getName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_gift_category")))
                .setText("phone".equals(data.getGiftCategory()) ? "绑定手机可领取" : "实名认证可领取");
        return convertView;
    }
}
