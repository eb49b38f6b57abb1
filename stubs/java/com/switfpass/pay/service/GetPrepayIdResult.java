// Stand-in for the SwiftPass SDK's GetPrepayIdResult: reads the status and message of the
// gateway's XML answer.
package com.switfpass.pay.service;

import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

public class GetPrepayIdResult {

    public String errCode;
    public String errMsg;

    public void parseFrom(String content) {
        try {
            Map<String, String> xml = XmlUtils.parse(content);
            errCode = xml.get("status");
            errMsg = xml.get("message");
        } catch (Exception e) {
            errCode = null;
            errMsg = e.toString();
        }
    }
}
