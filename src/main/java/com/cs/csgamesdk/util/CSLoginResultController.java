/*
 * Forwards a login result to the callback stored in the static CSGameSDK.loginResponseCSCallback
 * field. Both methods do nothing while that field is null, so a result arriving then is silently
 * dropped.
 */
package com.cs.csgamesdk.util;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSGameSDK;

/**
 * 把登录结果交给游戏设置的登录回调（CSGameSDK.login 时设置）
 */
public class CSLoginResultController {

    public static void loginSuccessCallBack(LoginResponse data) {
        if (CSGameSDK.loginResponseCSCallback != null) {
            CSGameSDK.loginResponseCSCallback.onSuccess(100, data);
        }
    }

    public static void loginFailureCallBack() {
        if (CSGameSDK.loginResponseCSCallback != null) {
            CSGameSDK.loginResponseCSCallback.onFailure();
        }
    }
}
