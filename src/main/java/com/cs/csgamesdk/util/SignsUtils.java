/*
 * Signs the UTF-8 bytes of the content with SHA1WithRSA, using a Base64 PKCS#8 private key
 * supplied by the caller. The signature is returned as unwrapped Base64.
 */
package com.cs.csgamesdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1WithRSA，私钥为Base64的PKCS8，结果为Base64；失败时为null
 */
public class SignsUtils {

    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("SignsUtils", "签名失败：" + e);
            // A malformed key or any other failure returns null after logging, so callers must
            // check the result before sending the order.
            return null;
        }
    }
}
