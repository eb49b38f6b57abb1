/*
 * Delegates hashing to TrackingUtil's md5Hex and adds nothing of its own.
 */
package com.cs.csgamesdk.util;

import com.cs.report.center.TrackingUtil;

/**
 * 请求签名用的MD5，32位小写十六进制（由 TrackingUtil.md5Hex 计算）
 */
public class MD5 {

    public static String getMD5(String content) {
        return TrackingUtil.getInstance().md5Hex(content);
    }
}
