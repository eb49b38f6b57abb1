// Stand-in for the ByteDance union game SDK's order (the SDK is not served here); the setters that
// Unity2Android calls. The stand-in's PayResult carries it back, so Gson shows its fields.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayInfo {
  private int amountInCent;
  private String callbackUrl;
  private String cpOrderId;
  private String extraInfo;
  private String productDesc;
  private String productId;
  private String productName;
  private String sdkOpenId;

  public void setAmountInCent(int amountInCent) {
    this.amountInCent = amountInCent;
  }

  public void setCallbackUrl(String callbackUrl) {
    this.callbackUrl = callbackUrl;
  }

  public void setCpOrderId(String cpOrderId) {
    this.cpOrderId = cpOrderId;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setProductDesc(String productDesc) {
    this.productDesc = productDesc;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setSdkOpenId(String sdkOpenId) {
    this.sdkOpenId = sdkOpenId;
  }
}
