/*
 * Asks the user to confirm deleting the logged-in account. Confirming posts do=logoff for the
 * username saved under the user preference; on status "0" it removes that account from the stored
 * cslogin list, closes the dialog, hides the floating menu and notifies the game through
 * CSGameSDK.listener.onLogout. Any other status keeps the dialog open and shows the server
 * message, so the user may retry or cancel.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销确认提示框：确认后向服务器注销当前账号，成功则删除本地账号并退出登录
 */
public class CSCancelAccoutDialog extends BaseDialog {
    private Context mContext;
    private Button btn_confirm;
    private Button btn_cancel;

    public CSCancelAccoutDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        btn_confirm = (Button) findViewById("btn_confirm");
        btn_cancel = (Button) findViewById("btn_cancel");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cancelAccount();
            }
        });
        btn_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_cancel_account_dialog");
    }

    private void cancelAccount() {
        // Read once and captured as final so the same name is sent and later deleted locally, even
        // if the preference changes during the request.
        final String user = (String) SharedPreferenceUtil.getPreference(mContext, "user", "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "logoff");
        params.put("username", user);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/users/users_do.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Response res = JSON.parseObject(response, Response.class);
                    if ("0".equals(res.getStatus())) {
                        CommonUtil.showMessage(mContext, "账号注销成功");
                        // Local removal happens only after the server confirms, so a failed
                        // request leaves the saved login in place.
                        CommonUtil.deleteLoginAccount(user, "cslogin");
                        dismiss();
                        // The floating menu is hidden before the game is told of the logout.
                        FloatMenuManager.getInstance().hideFloatMenu();
                        // The null check skips notification when no game listener was registered.
                        if (CSGameSDK.listener != null) {
                            CSGameSDK.listener.onLogout();
                        }
                    } else {
                        CommonUtil.showMessage(mContext, res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
