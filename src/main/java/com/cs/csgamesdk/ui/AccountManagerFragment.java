/*
 * Only holds the callback interface invoked when the user logs out from account management.
 */
package com.cs.csgamesdk.ui;

/**
 * 账号管理：登出回调接口
 */
public class AccountManagerFragment {

    public interface AccountManagerListener {
        void onLogoutListener();
    }
}
