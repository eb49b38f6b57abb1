/*
 * Shows the user's avatar and lets them request a new one. The change button posts only the stored
 * username; the server's reply carries the new picture address in data.photo, which is saved under
 * cs_user_icon before setHeadPortrait is called again, the same call used when the dialog opens.
 * Back closes and restores the floating menu.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改头像：显示当前头像，点击更换后提交服务器，新头像地址保存为 cs_user_icon
 */
public class CSChangeHeadPortrait extends BaseFloatDialog {
    private Context mContext;
    private ImageView iv_back_dialog;
    private ImageView iv_head_portrait;
    private Button btn_change_head_portrait;

    public CSChangeHeadPortrait(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        iv_head_portrait = (ImageView) findViewById("iv_head_portrait");
        btn_change_head_portrait = (Button) findViewById("btn_change_head_portrait");
    }

    @Override
    protected void processLogic() {
        setHeadPortrait(iv_head_portrait);
    }

    @Override
    protected void setListener() {
        btn_change_head_portrait.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changeHeadPortrait();
            }
        });
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                DialogShowUtils.showFloatView(mContext);
            }
        });
    }

    private void changeHeadPortrait() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The username comes from the user preference; an empty string is sent when none is
        // stored.
        map.put("username", SharedPreferenceUtil.getPreference(mContext, "user", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.CHANGE_HEAD_PORTRAIT, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // org.json is used here so the nested data.photo can be read directly.
                    JSONObject json = new JSONObject(response);
                    // optString gives an empty string for a missing status, which fails the "0"
                    // test and shows msg.
                    if ("0".equals(json.optString("status"))) {
                        // getJSONObject and getString throw if data or photo is missing; the catch
                        // then prints it, nothing is saved and no success message appears.
                        SharedPreferenceUtil.savePreference(mContext, "cs_user_icon", json.getJSONObject("data").getString("photo"));
                        // The save comes before the refresh, so the view is redrawn after the new
                        // address is stored.
                        setHeadPortrait(iv_head_portrait);
                        CommonUtil.showMessage(mContext, "头像修改成功");
                    } else {
                        CommonUtil.showMessage(mContext, json.optString("msg"));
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

    @Override
    protected void loadLayout() {
        setContentView("cs_change_head_portrait");
    }
}
