/*
 * Decides at startup whether to ask for the phone-state and external-storage runtime permissions,
 * and which ones, then handles the grant results and starts a one-time game activation request.
 * requestPermission checks persisted flags and manifest meta values, refreshes the static status
 * fields through checkPermisson, and passes the chosen permissions to
 * explainAndRequestPermissions. That method either requests them directly or first shows the
 * explanation dialog built by showDialog. The host activity must forward its own
 * onRequestPermissionsResult to the static method here, which matches the request codes used by
 * ydRequestPermissions, persists refusals so later launches change or skip the request, and calls
 * activeGameData. All state is static and shared between calls, including the pending callback and
 * the two sync dialogs.
 */
package com.yd.master.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.callback.CSMasterLoginAsyTask;
import com.yd.master.callback.CSOAIDCallBack;
import com.yd.master.entity.CSMasterActivationInfo;
import com.yd.master.entity.CSMasterErrorInfo;
import com.yd.master.http.CSMasterActivationTask;
import com.yd.master.http.CSMasterHttp;
import com.yd.master.widget.CSMasterPermissionInstructions;
import com.yd.master.widget.CSMasterPermissionSyncDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

public class YdPermissionUtil {
    private static String TAG = YdPermissionUtil.class.getSimpleName();
    /**
     * Request code for the combined phone/storage request; its results are handled by the first
     * branch of onRequestPermissionsResult, which records refusals and may start activation.
     */
    private static int YD_REQUEST_CODE = 0x100;
    /**
     * Request code for a request holding only READ_PHONE_STATE on the yd_channel_kuaishou path;
     * its result handler then chains a storage request under the next code.
     */
    private static int READ_PHONE_STATE_CODE = 0x2830;
    /**
     * Request code for the storage request; its result handler only dismisses the sync dialog and
     * records a refusal.
     */
    private static int WRITER_READ_EXTERNAL_STORAGE_CODE = 0x2831;
    private static int i = 0;

    /**
     * Notified with false whenever the flow ends without a system request, and set to null right
     * after, so each assigned callback fires at most once.
     */
    private static CSMasterPermissionCallBack cspermissionCallBack;

    /**
     * Set only to true by checkPermisson, so once a grant is seen the value stays true for the
     * rest of the process.
     */
    private static boolean hasPhonePermission = false;
    private static boolean hasRWPermission = false;
    /**
     * Mirror of the persisted preference of the same name, re-read on every checkPermisson call.
     */
    private static boolean yd_refuse_read_phone_permission = false;
    private static boolean yd_refuse_write_permission = false;

    //同意权限申请说明弹窗的回调
    public interface IAgreemPermissionCallback {
        /**
         * Receives true from the positive dialog button and false from the negative one.
         */
        void isAgreemPermission(boolean isAgreemPermission);
    }

    public interface CSMasterPermissionCallBack {
        void requestPerMissionConfig(boolean isYdConfig);
    }

    /**
     * Gates run in a fixed order: the persisted yd_first_permission flag, the
     * yd_Force_Close_Permission meta value, the stored answer to the explanation dialog, then the
     * API level. Each gate that fails notifies the callback with false and returns, before any
     * permission state is read.
     */
    public static void requestPermission(final Activity activity) {
        // The default of true means a fresh install with nothing stored passes this gate.
        boolean isFirstPermission = (boolean) SharedPreferenceUtil.getPreference(activity, "yd_first_permission", true);
        Log.e(TAG, "首次打开应用，权限申请开关---" + (isFirstPermission ? "开启 向玩家申请权限" : "已关闭 不向玩家申请权限"));
        if (!isFirstPermission) {
            if (cspermissionCallBack != null) {
                cspermissionCallBack.requestPerMissionConfig(false);
                cspermissionCallBack = null;
            }
            return;
        }

        //渠道是否强制关闭权限申请
        if (ConfigUtil.getMetaValue(activity, "yd_Force_Close_Permission", false)) {
            Log.e(TAG, "该渠道已强制关闭权限申请 不想玩家申请任何权限");
            if (cspermissionCallBack != null) {
                cspermissionCallBack.requestPerMissionConfig(false);
                cspermissionCallBack = null;
            }
            return;
        }

        // When nothing is stored, the dialog answer defaults to userFirstTimesOpen, which is not
        // the refusal value, so the flow continues.
        int yd_argree_apple_permission = (int) SharedPreferenceUtil.getPreference(activity, "cs_argree_apple_permission", CSMasterPermissionInstructions.userFirstTimesOpen);
        if (yd_argree_apple_permission == CSMasterPermissionInstructions.userRefuseApplyPermission) {
            Log.e(TAG, "玩家在申请权限说明弹窗中已经拒绝");
            if (cspermissionCallBack != null) {
                cspermissionCallBack.requestPerMissionConfig(false);
                cspermissionCallBack = null;
            }
            return;
        }

        // Runtime permission prompts exist only from API 23; on older levels the permissions are
        // granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < 23) {
            Log.e(TAG, "当前应用SDK版本低于23 不需要申请权限");
            if (cspermissionCallBack != null) {
                cspermissionCallBack.requestPerMissionConfig(false);
                cspermissionCallBack = null;
            }
            return;
        }
        //判断是否有手机权限以及是否有被拒手机权限的记录
        checkPermisson(activity);

        Log.e(TAG, "yd_refuse_read_phone_permission:" + yd_refuse_read_phone_permission + "\n" +
                "yd_refuse_write_permission:" + yd_refuse_write_permission + "\n" +
                "hasPhonePermission:" + hasPhonePermission + "\n" +
                "hasRWPermission:" + hasRWPermission);
        // The channel path reads live permission checks and preferences directly instead of the
        // static fields. It asks for the phone permission first, and asks for storage only once
        // the phone permission is already granted.
        if (ConfigUtil.getMetaValue(activity, "yd_channel_kuaishou", false)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without a recorded phone refusal, the request goes ahead; with one, it is
                // repeated only while the storage_permission preference is false.
                if (!(boolean) SharedPreferenceUtil.getPreference(activity, "yd_refuse_read_phone_permission", false)) {
                    Log.e(TAG, "快手 9377读取手机权限");
                    explainAndRequestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_CODE);
                } else {
                    if (!(boolean) SharedPreferenceUtil.getPreference(activity, "storage_permission", false)) {
                        Log.e(TAG, "快手 9377读取手机权限");
                        explainAndRequestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_CODE);
                    }
                }
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Storage is requested here only when a write refusal is already recorded and
                // storage_permission is false; with no refusal recorded, nothing is requested on
                // this launch.
                if ((boolean) SharedPreferenceUtil.getPreference(activity, "yd_refuse_write_permission", false)
                        && !(boolean) SharedPreferenceUtil.getPreference(activity, "storage_permission", false)) {
                    Log.e(TAG, "快手 9377读写权限");
                    explainAndRequestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITER_READ_EXTERNAL_STORAGE_CODE);
                }

            }
        } else {
            // Example: no refusals recorded, phone granted, storage missing gives a list of only
            // WRITE_EXTERNAL_STORAGE. If storage is also granted, the list is empty and the method
            // returns without notifying the callback.
            if (!yd_refuse_read_phone_permission && hasPhonePermission && !yd_refuse_write_permission) {
                Log.e(TAG, "9377读取手机权限--无被拒手机权限记录 但是又有手机权限---遗失小米");
                List<String> mPermissionList = new ArrayList<>();

                if (!hasRWPermission) {
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (mPermissionList.size() == 0) {
                    return;
                }
                String[] requestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                explainAndRequestPermissions(activity, requestPermissions, YD_REQUEST_CODE);
            } else if ((yd_refuse_read_phone_permission && yd_refuse_write_permission) || hasPhonePermission) {
                if (!(boolean) SharedPreferenceUtil.getPreference(activity, "storage_permission", false)) {
                    Log.e(TAG, "9377读取手机权限---被拒手机、读写记录 有配置二次权限申请 hasPhonePermission:" + hasPhonePermission + ", hasRWPermission:" + hasRWPermission);
                    if (!hasPhonePermission || !hasRWPermission) {
                        explainAndRequestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, YD_REQUEST_CODE);
                    }
                }
            } else {
                Log.e(TAG, "9377读取手机权限--无被拒手机、读写记录 又没有手机权限---普通");
                List<String> mPermissionList = new ArrayList<>();

                if (!hasPhonePermission) {
                    mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!hasRWPermission) {
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (mPermissionList.size() == 0) {
                    return;
                }
                String[] requestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                explainAndRequestPermissions(activity, requestPermissions, YD_REQUEST_CODE);
            }
        }

    }

    /**
     * Refreshes the static grant and refusal fields from the platform and from shared preferences;
     * requestPermission reads them right after this call.
     */
    private static void checkPermisson(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                hasPhonePermission = true;
            }
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasRWPermission = true;
            }
        } else {
            hasPhonePermission = true;
            hasRWPermission = true;
        }

        // Copies the persisted refusal into the static field, so refusals saved by the result
        // handler or the dialog take effect on the next requestPermission call.
        if (!(boolean) SharedPreferenceUtil.getPreference(activity, "yd_refuse_read_phone_permission", false)) {
            yd_refuse_read_phone_permission = false;
        } else {
            yd_refuse_read_phone_permission = true;
        }
        if (!(boolean) SharedPreferenceUtil.getPreference(activity, "yd_refuse_write_permission", false)) {
            yd_refuse_write_permission = false;
        } else {
            yd_refuse_write_permission = true;
        }
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Returns true only when the manufacturer string matches and the system partition's build.prop
     * defines at least one of the three keys above. Any failure to read the file gives false.
     */
    private static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        Log.i("libMaster", "isMIUI" + manufacturer);
        if ("Xiaomi".equals(manufacturer)) {
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("libMaster", e.toString());
                return false;
            }
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } else {
            return false;
        }

    }

    //申请权限
    private static void explainAndRequestPermissions(Activity activity, String[] pers, int requestCode) {
        //配置是否关闭权限申请说明弹窗
        if (ConfigUtil.getMetaValue(activity, "yd_Close_Permission_Dialog", true)) {
            // The meta value defaults to true, so without an entry in the manifest the explanation
            // dialog is skipped and the system prompt appears directly.
            Log.e(TAG, "是否关闭权限申请说明弹窗 yd_Close_Permission_Dialog: true");
            ydRequestPermissions(activity, pers, requestCode);
        } else {
            Log.e(TAG, "是否关闭权限申请说明弹窗 yd_Close_Permission_Dialog: false");
            // The system request is made only after the player accepts the explanation; a refusal
            // here ends the flow without any system prompt.
            showDialog(activity, new IAgreemPermissionCallback() {
                @Override
                public void isAgreemPermission(boolean isAgreemPermission) {
                    if (isAgreemPermission) {
                        Log.e(TAG, "玩家同意权限申请说明弹窗 : true");
                        //申请权限
                        ydRequestPermissions(activity, pers, requestCode);
                    } else {
                        Log.e(TAG, "玩家拒绝权限申请说明弹窗 : false");
                        if (cspermissionCallBack != null) {
                            cspermissionCallBack.requestPerMissionConfig(false);
                            cspermissionCallBack = null;
                        }
                        // Both refusals are saved together, so on the next launch the non-channel
                        // path of requestPermission enters its both-refused branch.
                        SharedPreferenceUtil.savePreference(activity, "yd_refuse_read_phone_permission", true);
                        SharedPreferenceUtil.savePreference(activity, "yd_refuse_write_permission", true);
                    }
                }
            });
        }

    }

    //弹窗
    public static void showDialog(Context activity, final IAgreemPermissionCallback permissionCallback) {

        // The title and message views are built in code and handed to the builder as the custom
        // title and body.
        TextView title = new TextView(activity);
        title.setText("权限申请说明");
        title.setPadding(CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 12));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setBackgroundColor(Color.WHITE);
        title.setTextSize(23);

        TextView msg = new TextView(activity);
        // A non-empty CS_Permission_Dialog_Content meta value replaces the built-in message text.
        if (ConfigUtil.getMETADATA(activity, "CS_Permission_Dialog_Content") != null && !ConfigUtil.getMETADATA(activity, "CS_Permission_Dialog_Content").equals("")) {
            msg.setText(ConfigUtil.getMETADATA(activity, "CS_Permission_Dialog_Content"));
        } else {
            msg.setText("我们将申请存储权限、读取电话状态(手机号/设备 IMSI/IMEI 号），读取手机设备标识等信息，目的是用于保证您的账号安全和存储游戏内容于本地，请您放心该权限不会监听、获取您的任何通话内容与信息。\n");
        }
        msg.setPadding(CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 12), CommonUtil.dip2px(activity, 6), CommonUtil.dip2px(activity, 12));
        msg.setGravity(Gravity.LEFT);
        msg.setBackground(new ColorDrawable(Color.WHITE));
        msg.setTextColor(Color.GRAY);
        msg.setTextSize(16);
        // The dialog theme is looked up by resource name through ResourceUtil, so the style named
        // PermissionDialogStyle must exist in the package resources.
        AlertDialog alertDialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "PermissionDialogStyle"))
                .setCustomTitle(title)
                .setView(msg)
                .setPositiveButton("同意授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionCallback.isAgreemPermission(true);

                    }
                })
                .setNegativeButton("拒绝授权", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.isAgreemPermission(false);
                    }
                })
                .create();

        // AlertDialog creates its buttons only once it is shown, so show must come before
        // getButton, or the styling below would get null buttons.
        alertDialog.show();
        // With cancelling disabled, the back key cannot close the dialog, so the player has to
        // press one of the two buttons and the callback gets an answer.
        alertDialog.setCancelable(false);
        // A width of 0 with weight 1 on each button makes the two buttons split the row evenly,
        // each with a 5dp margin.
        ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(0, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        mp1.setMargins(CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5), CommonUtil.dip2px(activity, 5));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mp1);
        lp1.weight = 1;
        lp2.weight = 1;
        Button posBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        posBtn.setTextColor(Color.WHITE);
        negBtn.setTextColor(Color.WHITE);
        posBtn.setTextSize(15);
        negBtn.setTextSize(15);
        posBtn.setLayoutParams(lp1);
        negBtn.setLayoutParams(lp2);
        posBtn.setPadding(CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 15));
        negBtn.setPadding(CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 15), CommonUtil.dip2px(activity, 15));
        // Each button gets its own rounded, filled background, so their colors can be set
        // independently.
        int cornerRadius = CommonUtil.dip2px(activity, 15);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        GradientDrawable gd1 = new GradientDrawable();//创建drawable
        gd.setColor(Color.parseColor("#F44336"));
        gd1.setColor(Color.parseColor("#BFBFBF"));
        gd.setCornerRadius(cornerRadius);
        gd1.setCornerRadius(cornerRadius);
        posBtn.setBackground(gd);
        negBtn.setBackground(gd1);

    }

    /**
     * Must be called from the activity's own permission-result callback; channelname is passed on
     * to activeGameData. Each of the three branches runs only when the app targets API 23 or
     * higher and the request code matches.
     */
    public static void onRequestPermissionsResult(final Activity mActivity, int requestCode, final String[] permissions, int[] grantResults, final String channelname) {
        LogUtil.i("==========onRequestPermissionsResult==========");
        for (int p = 0; p < permissions.length; p++) {
            Log.e(TAG, "permissions[" + p + "] = " + permissions[p] + " , grantResults[" + p + "] = " + grantResults[p]);
        }
        // Every denied permission in the result is recorded as a refusal. Activation then depends
        // only on both storage permissions being granted now, whatever the phone-state result was.
        if (mActivity.getApplicationInfo().targetSdkVersion >= 23 && requestCode == YD_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int p = 0; p < permissions.length; p++) {
                    if (permissions[p].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[p] != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "玩家拒绝读取手机权限");
                        SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_read_phone_permission", true);
                    } else if (permissions[p].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[p] != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "玩家拒绝读写权限");
                        SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_write_permission", true);
                    }
                }
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "以获取所有权限===授权激活===");
                    SharedPreferenceUtil.savePreference(mActivity, "permission_active_game", true);
                    // The OAID lookup only logs in its callback; activeGameData below runs right
                    // away without waiting for it.
                    OaIdUtils.OAID(mActivity, new CSOAIDCallBack() {
                        @Override
                        public void getOAIDSuccess(String oaid) {

                            Log.e(TAG, "授权激活" + channelname);
                        }
                    });

                    activeGameData(mActivity, channelname);
                }
            }
        }
        //快手读取手机权限
        else if (mActivity.getApplicationInfo().targetSdkVersion >= 23 && requestCode == READ_PHONE_STATE_CODE) {
            if (readPhoneStateDialog != null) {
                readPhoneStateDialog.dimiss();
            }
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "拒绝读取手机权限");
                    SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_read_phone_permission", true);
                } else {
                    Log.e(TAG, "===授权激活===");
                    SharedPreferenceUtil.savePreference(mActivity, "permission_active_game", true);
                    OaIdUtils.OAID(mActivity, new CSOAIDCallBack() {
                        @Override
                        public void getOAIDSuccess(String oaid) {

                            Log.e(TAG, "授权激活" + channelname);
                        }
                    });
                    activeGameData(mActivity, channelname);
                }
            }
            // Runs whether or not the phone permission was granted, so a missing storage
            // permission always leads straight to the second system prompt.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "9377读写权限-one---监听手机识别码后申请存储权限");
                ydRequestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, WRITER_READ_EXTERNAL_STORAGE_CODE);
            }
        }
        //快手读写权限
        else if (mActivity.getApplicationInfo().targetSdkVersion >= 23 && requestCode == WRITER_READ_EXTERNAL_STORAGE_CODE) {
            if (rwExternalStorageDialog != null) {
                rwExternalStorageDialog.dimiss();
            }
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "9377拒绝读写权限");
                    SharedPreferenceUtil.savePreference(mActivity, "yd_refuse_write_permission", true);
                }
            }
        }
    }

    /**
     * Runs only while AppPreference reports that activation is needed; a confirmed success clears
     * that flag, so later calls just log. The context is cast to Activity when there is no
     * network, so callers must pass an Activity.
     */
    public static void activeGameData(final Context mContext, String channelName) {
        if (AppPreference.getInstance(mContext).isNeedActivation()) {
            Log.e(TAG, "activeGameData " + channelName);
            CSMasterActivationInfo cSMasterActivationInfo = new CSMasterActivationInfo(mContext, channelName);
            //激活游戏
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "没有网络,请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // Reports the begin event before choosing a route; each route then reports the same
            // result event, with 0 for success and 1 for failure.
            ReportTrackRefl.getInstance().reportEvent(444, "begin_activate", 0, "", true, null);
            // A switch tip equal to "true" sends the activation parameters to URL_SWITCH with the
            // given path. Any other value, including empty, uses CSMasterActivationTask.
            if (!TextUtils.isEmpty(ConfigUtil.getSwitchTip(mContext)) && ConfigUtil.getSwitchTip(mContext).equals("true")) {//只有开关 switch = true 才走这个代码块
                CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH,
                        cSMasterActivationInfo.buildParams(),
                        "/h5/api/tj.php", new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String result) {

                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    // Success needs code 1 and a "data" string that itself parses
                                    // as JSON with msg "success". Any other code reports nothing
                                    // and keeps the activation flag set.
                                    if (code == 1) {
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        if (data.getString("msg").equals("success")) {
                                            Log.e(TAG, "yd激活游戏成功");
                                            AppPreference.getInstance(mContext).setNeedActivation(false);
                                            ReportTrackRefl.getInstance().reportEvent(409, "activate", 0, "", true, null);
                                        } else {
                                            Log.e(TAG, "yd激活游戏失败");
                                            ReportTrackRefl.getInstance().reportEvent(409, "activate", 1, result, true, null);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ReportTrackRefl.getInstance().reportEvent(409, "activate", 1, result, true, null);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled request is reported as a failure, and the activation
                                // flag stays set, so a later call tries again.
                                ReportTrackRefl.getInstance().reportEvent(409, "activate", 1, "网络异常 onCancel", true, null);
                            }
                        });
            } else {
                CSMasterActivationTask.newInstance().doRequest(cSMasterActivationInfo, new CSMasterCallBack<CSMasterActivationInfo>() {

                    @Override
                    public void onSuccess(CSMasterActivationInfo cSMasterActivationInfo) {
                        Log.e(TAG, "yd激活游戏成功");
                        AppPreference.getInstance(mContext).setNeedActivation(false);
                        ReportTrackRefl.getInstance().reportEvent(409, "activate", 0, "", true, null);
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        Log.e(TAG, "yd激活游戏失败");
                        ReportTrackRefl.getInstance().reportEvent(409, "activate", 1, "yd激活游戏失败", true, null);
                    }
                });
            }
        } else {
            LogUtil.e("无需激活");
        }
    }

    /**
     * Created by ydRequestPermissions on the channel path and dismissed by the matching branch of
     * onRequestPermissionsResult.
     */
    private static CSMasterPermissionSyncDialog readPhoneStateDialog, rwExternalStorageDialog;

    /**
     * Starts the system prompt first. With yd_channel_kuaishou set, it also shows a sync dialog
     * explaining the request that stays open until the result arrives.
     */
    public static void ydRequestPermissions(Activity activity, String[] pers, int requestCode) {
        Log.e(TAG, "ydRequestPermissions requestCode:" + requestCode);
        ActivityCompat.requestPermissions(activity, pers, requestCode);
        if (ConfigUtil.getMetaValue(activity, "yd_channel_kuaishou", false)) {
            // The phone dialog is shown only for a request holding exactly READ_PHONE_STATE, which
            // is what the channel path and its request code produce.
            if (pers.length == 1 && pers[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                readPhoneStateDialog = new CSMasterPermissionSyncDialog(activity, "信息标识\n" +
                        "允许APP取设备ID，方便您找回丢失的账号密码，为您的游戏账号获得更安全的数据保障");
                readPhoneStateDialog.show();
            }
            // The storage dialog keys on the first entry only. Example: the two-entry storage
            // request from the result handler starts with WRITE_EXTERNAL_STORAGE and gets the
            // dialog, while a request starting with READ_PHONE_STATE does not.
            if (pers.length >= 1 && pers[0].contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                rwExternalStorageDialog = new CSMasterPermissionSyncDialog(activity, "储存空间\n" +
                        "用于访问您的储存空间，向您提供游戏资源缓存、下载游戏资源包等基础服务");
                rwExternalStorageDialog.show();
            }
        }
    }
}
