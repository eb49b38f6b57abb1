// Stand-in for the MSA OAID SDK's MdidSdkHelper: this device gives no ids. InitCert accepts a
// certificate in PEM form; InitSdk then answers "device not supported" (1008612), or "cert not
// init" (1008616) without one, and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    private static final int DEVICE_NOT_SUPPORTED = 1008612;
    private static final int CERT_NOT_INIT = 1008616;

    private static volatile boolean certLoaded;

    public static boolean InitCert(Context context, String pem) {
        certLoaded = pem != null && pem.contains("-----BEGIN CERTIFICATE-----");
        return certLoaded;
    }

    /** No lookup is made here, so there is nothing to time out. */
    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        int code = certLoaded ? DEVICE_NOT_SUPPORTED : CERT_NOT_INIT;
        if (isLogOn) {
            Log.i("MdidSdk", "InitSdk: " + code);
        }
        return code;
    }
}
