/*
 * Immutable error code and message passed to onFailed. CSMasterHttp uses -1 for no answer, -2 for
 * an unparsable body, and the server's status otherwise.
 */
package com.yd.master.entity;

public class CSMasterErrorInfo {
    private final int errorCode;
    private final String errorMsg;

    public CSMasterErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "CSMasterErrorInfo{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
