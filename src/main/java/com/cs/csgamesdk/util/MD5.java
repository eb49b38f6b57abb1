package com.cs.csgamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 请求签名用的MD5，32位小写十六进制
 */
public class MD5 {

    public static String getMD5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
