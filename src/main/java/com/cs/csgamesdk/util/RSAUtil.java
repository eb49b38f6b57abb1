/*
 * Encrypts a string with an embedded RSA public key and returns a single Base64 string. Any
 * failure is logged and gives an empty string instead of an exception.
 */
package com.cs.csgamesdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * encrypt_api 请求的 data 字段：RSA/ECB/PKCS1Padding 公钥加密，明文UTF-8按117字节分块，密文拼接后Base64
 */
public class RSAUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCjQ8e6O/LrKudEBB08P4TrLNt/mtAajI+hkLqT1mtfvphC65j+8Cg5lqKl+MYCqjmwuD71wN0N5h+TvgwumlH4DBvamSDvCiPEnr5qZbwPX098ZO27Hl181qazghx8yH62B/+2B9wTetIlcQgzwy5qv4yF/3K2wqzxO8WUhhmgnQIDAQAB";
    /**
     * Each doFinal call encrypts at most this many bytes, since PKCS#1 v1.5 padding reserves 11
     * bytes of every RSA block.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encrypt(String plain) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The same cipher is reused after each doFinal; e.g. 250 UTF-8 bytes become blocks of
            // 117, 117 and 16, and their ciphertexts are joined in order. An empty input skips the
            // loop and returns an empty string.
            for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_ENCRYPT_BLOCK, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("RSAUtil", "加密失败：" + e);
            return "";
        }
    }
}
