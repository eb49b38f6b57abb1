/*
 * Lists saved accounts by user name, each with a delete icon that reports the account's name and
 * position to an optional listener. The list passed in is kept by reference, so remove edits the
 * caller's own list.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 多账号列表：每行显示账号名和删除按钮
 */
public class MultiAccountAdapter extends BaseAdapter {

    private Context mContext;
    private List<Account> mAccounts;
    private OnClickDeleteAccountListener mDeleteListener;

    public MultiAccountAdapter(Context context, List<Account> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener l) {
        mDeleteListener = l;
    }

    public void remove(Account account) {
        // Account does not override equals, so only the same instance is removed, such as one
        // taken from getItem. The adapter does not refresh itself, so notifyDataSetChanged must
        // follow for the row to disappear.
        mAccounts.remove(account);
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Account getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    ResourceUtil.getLayoutId(mContext, "cs_item_multiaccount"), parent, false);
        }
        final Account account = getItem(position);
        TextView tvUserName = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_account_username"));
        tvUserName.setText(account.getUserName());
        convertView.findViewById(ResourceUtil.getId(mContext, "iv_account_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps on delete are ignored.
                if (mDeleteListener != null) {
                    // The listener is set again on every getView, so a recycled row reports the
                    // position it shows now.
                    mDeleteListener.onClickDeleteAccount(account.getUserName(), position);
                }
            }
        });
        return convertView;
    }

    public interface OnClickDeleteAccountListener {
        void onClickDeleteAccount(String userName, int position);
    }
}
