/*
 * Pages over a fixed list of prebuilt ImageViews, pairing each one with the LogoutPageItem at the
 * same index. Instantiating a page loads its picture, sets its description and click handler, and
 * adds it to the pager container.
 */
package com.cs.csgamesdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.csgamesdk.entity.LogoutPageItem;
import com.cs.csgamesdk.util.BitmapUtil;

import java.util.List;

/**
 * 退出弹窗的推荐图片页：第 i 页显示 logoutPic，点击打开 urlAddress
 */
public class LogoutPageAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<ImageView> mImages;
    private List<LogoutPageItem> mItems;

    public LogoutPageAdapter(Activity activity, List<ImageView> images, List<LogoutPageItem> items) {
        mActivity = activity;
        mImages = images;
        mItems = items;
    }

    @Override
    public int getCount() {
        // The page count comes from the image list alone, so mItems must hold at least as many
        // entries, or instantiateItem fails on the index.
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the ImageView itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImages.get(position);
        final LogoutPageItem item = mItems.get(position);
        BitmapUtil.setNetworkBitmap(item.getLogoutPic(), imageView);
        imageView.setContentDescription(item.getName());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty address makes the tap do nothing.
                if (!TextUtils.isEmpty(item.getUrlAddress())) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrlAddress())));
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view here lets the same ImageView be added again when its page is
        // instantiated later.
        container.removeView((View) object);
    }
}
