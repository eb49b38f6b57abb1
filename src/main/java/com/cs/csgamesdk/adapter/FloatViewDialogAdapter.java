/*
 * Renders FloatViewItem rows for the float menu and is the shared base of the grid adapters, which
 * add only constructors. Each row gets its name, a description that is hidden when empty, an
 * unread badge and, when an icon address is present, a network image set through BitmapUtil.
 */
package com.cs.csgamesdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.FloatViewItem;
import com.cs.csgamesdk.util.BitmapUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 悬浮窗菜单列表：图标、名称、描述和未读数
 */
public class FloatViewDialogAdapter extends BaseAdapter {
    /**
     * Protected so that subclasses can reach the context and the list the caller passed in, which
     * is kept by reference.
     */
    protected Context mContext;
    protected List<FloatViewItem> mData;

    public FloatViewDialogAdapter(Context context, List<FloatViewItem> data, Dialog dialog) {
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
        // Recycled rows skip inflation, so the name, description and badge below are rewritten on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_float_menu_item"), parent, false);
        }
        FloatViewItem item = mData.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_menu_name"))).setText(item.getName());
        TextView desc = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_menu_desc"));
        desc.setText(item.getDesc());
        // An empty or null description is set to GONE, so it takes no space in the row.
        desc.setVisibility(TextUtils.isEmpty(item.getDesc()) ? View.GONE : View.VISIBLE);
        // 未读数为空或"0"时不显示
        TextView unread = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_menu_unread"));
        // Only the exact text "0" counts as zero: "3" and also "00" both show the badge.
        boolean hasUnread = !TextUtils.isEmpty(item.getUnread()) && !"0".equals(item.getUnread());
        unread.setText(item.getUnread());
        unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.getIcon())) {
            BitmapUtil.setNetworkBitmap(item.getIcon(), (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "iv_menu_icon")));
        }
        return convertView;
    }
}
