/*
 * Shows a popup list of stored login accounts, newest first and without expired ones, and reports
 * the chosen account to a listener before closing. findViewById must run before setListener and
 * processLogic, because both use the list view it looks up. processLogic reads accounts from the
 * "cslogin" store, filters them and builds the adapter. The adapter's delete callback removes an
 * account from both that store and the shown list.
 */
package com.cs.csgamesdk.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.MultiAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.ui.base.BasePopupWindow;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多账号显示弹窗
 *
 */
public class MultiAccountPopupWindow extends BasePopupWindow {
    private ListView mLvMultiAccount;
    private MultiAccountAdapter mAdapter;
    /**
     * Optional: a click with no listener set still closes the popup.
     */
    private OnItemClickListener mItemClickListener;

    public MultiAccountPopupWindow(Context context, int width) {
        super(context, width);
    }

    /**
     * 监听列表选项
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadViewLayout() {
        setContentView( "cs_popup_miltiaccount");
    }

    @Override
    public void findViewById() {
        mLvMultiAccount = (ListView) findViewById("cs_lv_miltiaccount");
    }

    @Override
    public void setListener() {
        mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter at the clicked position, so it matches the
                // list as it stands after any deletions.
                Account account = (Account) parent.getAdapter().getItem(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(account);
                }
                dismiss();
            }
        });
    }

    @Override
    public void processLogic() {
        // 最新登录的优先，要逆序
        List<Account> list = CommonUtil.getAllAccount("cslogin");
        if (list != null) {
            // Reversed in place, so stored [A, B, C] is shown as [C, B, A].
            Collections.reverse(list);
        }
        List<Account> unexpiredAccounts = new ArrayList<>();
        if (list != null) {
            for (Account account : list) {
                /**
                 * 只显示登录未过期的账号
                 */
                    if (!CommonUtil.isLoginExpired(account.getLoginTime())) {
                        unexpiredAccounts.add(account);
                    }
            }
            // Expired accounts stay in the store and are only left out of the adapter. If
            // getAllAccount returned null, no adapter is set and the list stays empty.
            mAdapter = new MultiAccountAdapter(mContext, unexpiredAccounts);
            mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {
                @Override
                public void onClickDeleteAccount(String userName, int position) {
                    // Removes the account from the persistent store as well as from the adapter,
                    // so it does not come back the next time the popup is built.
                    CommonUtil.deleteLoginAccount(userName, "cslogin");
                    mAdapter.remove(mAdapter.getItem(position));
                    mAdapter.notifyDataSetChanged();
                }
            });
            mLvMultiAccount.setAdapter(mAdapter);
        }
    }

    /**
     * 列表监听器
     */
    public interface OnItemClickListener {
        void onItemClick(Account account);
    }
}
