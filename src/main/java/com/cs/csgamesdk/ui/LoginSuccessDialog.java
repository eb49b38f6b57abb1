/*
 * Shows a top-anchored login success banner containing the supplied text and toggles immersive
 * mode when it opens. Every click goes first to the supplied OnDialogListener. A click on the
 * return-accounts link then notifies the SDK logout listener, hides the float menu, reports a
 * switch-account event, clears the report center and closes the banner.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.listener.OnDialogListener;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.SuccessDialog;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.Map;
import java.util.TreeMap;

public class LoginSuccessDialog extends SuccessDialog {

    private TextView tv_return_accounts;
    private String text;
    private OnDialogListener dialogListener;
    private TextView tv_success_name;
    public LoginSuccessDialog(Context context, OnDialogListener customDialogListener, String text) {
        super(context, 1, Gravity.TOP);
        this.dialogListener = customDialogListener;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The dialog listener runs for every click before the id check, so a null listener throws
        // on any tap.
        dialogListener.onImageClick(v);

        // Ids are resolved by resource name at runtime through ResourceUtil, not through a
        // generated R constant.
        if (v.getId() == ResourceUtil.getId(getContext(), "tv_return_accounts")) {
            if(CSGameSDK.listener != null){
                CSGameSDK.listener.onLogout();
            }
            FloatMenuManager.getInstance().hideFloatMenu();
            Log.e("tag", "切换账号");
            Map<String, Object> tMap = new TreeMap<>();
            tMap.put("switchover_type", "1");
            ReportCenterManager.getInstance().reportEvent(new EventItem(1001, "switchover_account", 0, "",
                    "", true), tMap);
            // The switch event is reported before clear() is called on the same manager.
            ReportCenterManager.getInstance().clear();
            dismiss();
        }
    }

    @Override
    protected void findViewById() {
        tv_return_accounts = (TextView) findViewById("tv_return_accounts");
        tv_success_name = (TextView) findViewById("login_success_name");
    }

    @Override
    protected void processLogic() {
        tv_success_name.setText(text);
        // Each call flips the immersive flags again, so the result depends on the window's current
        // state.
        toggleHideyBar();
    }

    /**
     * XOR flips each flag independently of its current state. On API 19 with uiOptions 0,
     * newUiOptions becomes HIDE_NAVIGATION | FULLSCREEN | IMMERSIVE_STICKY; run it again and it
     * returns to 0.
     */
    public void toggleHideyBar() {
        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // This is true exactly when the IMMERSIVE_STICKY bit is already set, because OR-ing in a
        // bit that is present leaves the value unchanged.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.e("TAG", "Turning immersive mode mode off. ");
        } else {
            Log.e("TAG", "Turning immersive mode mode on.");
        }

        // Each flag is applied only from the API level that introduced it, so older devices
        // receive a subset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

    }


    @Override
    protected void setListener() {
        tv_return_accounts.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_h5_login_success");
    }
}
