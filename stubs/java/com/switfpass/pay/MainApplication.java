// Stand-in for the SwiftPass SDK's MainApplication: holds the trade type the callers pass to
// RequestMsg.setTradeType.
package com.switfpass.pay;

public class MainApplication {

    /** WeChat payment through the H5 (WAP) page. */
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
