// Stand-in for the ByteDance union game SDK's pay result (the SDK is not served here). Nothing reads
// its members: Unity2Android hands it to Gson, so its fields are the JSON that Unity gets.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayResult {
  private final int code; // 0 paid
  private final String message;
  private final PayInfo order; // the order the result is for

  public PayResult(int code, String message, PayInfo order) {
    this.code = code;
    this.message = message;
    this.order = order;
  }
}
