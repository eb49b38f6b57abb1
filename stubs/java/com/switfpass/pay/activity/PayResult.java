// Stand-in for the SwiftPass SDK's PayResult: parses a payment result written in Alipay's
// "resultStatus={..};memo={..};result={..}" form.
package com.switfpass.pay.activity;

public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = field(rawResult, "resultStatus");
        result = field(rawResult, "result");
    }

    /** The text between "key={" and the "}" that ends that field, or null if the key is absent. */
    private static String field(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String start = key + "={";
        int from = raw.startsWith(start) ? 0 : raw.indexOf(";" + start);
        if (from < 0) {
            return null;
        }
        from = raw.indexOf(start, from) + start.length();
        int end = raw.indexOf("};", from);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < from ? null : raw.substring(from, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
