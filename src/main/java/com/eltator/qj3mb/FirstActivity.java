/*
 * Launcher screen that shows the SDK privacy agreement first and runs the base class's
 * CheckPermissions only after the user accepts. EnterGame starts the hot-update manager with a
 * primary and a backup version manifest URL and names MainActivity as the activity to pass along.
 */
package com.eltator.qj3mb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.mu.FirstActivityBase;
import com.mu.update.HotUpdateMgr;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.gamesdk.TwAPI;

public class FirstActivity extends FirstActivityBase {
    //region 属性

    private FirstActivity firstActivity;

    //endregion

    //region override

    @Override
    public void EnterGame() {
        HotUpdateMgr.getInstance().Init(this, MainActivity.class, "https://config-primary.example/gameConfigs/android/ad_tw_second/Version.json"
                , true, "https://config-backup.example/gameConfigs/android/ad_tw_second/Version.json");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the agreement callback below already has a non-null
        // firstActivity when onAccept fires.
        firstActivity = this;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        //该页面是被带到前台的重复启动时，直接关闭
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only onAccept is overridden here, so the permission check, and everything that follows
        // it, waits on the user accepting the agreement.
        TwAPI.getInstance().showAgreement(this, new TwSDKAgreementCallBack() {
            @Override
            public void onAccept() {
                //同意了隐私协议
                firstActivity.CheckPermissions();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    //endregion

}
