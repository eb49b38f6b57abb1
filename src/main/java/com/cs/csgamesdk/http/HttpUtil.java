/*
 * Static helpers that turn a parameter map into a query string, JSON text or a full URL.
 */
package com.cs.csgamesdk.http;

import com.cs.csgamesdk.util.CSActionReportUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 请求参数拼装
 */
public class HttpUtil {

    /**
     * 拼成 k=v&k=v，值不做编码（需要编码的值由调用方先编码），null 输出为 "null"
     */
    public static String prepareParam(Map<String, Object> paramMap) {
        return CSActionReportUtils.prepareParam(paramMap);
    }

    /**
     * 拼成JSON对象文本，值为null的参数输出为 null
     */
    public static String JSONParams(Map<String, Object> paramMap) {
        // Built with org.json's JSONObject(Map) constructor.
        return new JSONObject(paramMap).toString();
    }

    /**
     * 把参数拼到url后面
     */
    public static String addParamToUrl(String url, Map<String, Object> paramMap) {
        // Example: "a.php" with {x=1} gives "a.php?x=1", and "a.php?y=2" gives "a.php?y=2&x=1".
        return url + (url.contains("?") ? "&" : "?") + prepareParam(paramMap);
    }
}
