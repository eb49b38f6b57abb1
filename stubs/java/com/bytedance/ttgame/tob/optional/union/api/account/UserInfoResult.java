// Stand-in for the ByteDance union game SDK's account result (the SDK is not served here). Nothing
// reads its members: Unity2Android hands it to Gson, so its fields are the JSON that Unity gets.
package com.bytedance.ttgame.tob.optional.union.api.account;

public class UserInfoResult {
  private final int code; // 0 on success
  private final String message;
  private final String sdkOpenId; // the user the call was about, null if nobody is signed in
  private final boolean isVerify;
  private final int ageType;

  public UserInfoResult(int code, String message, String sdkOpenId, boolean isVerify, int ageType) {
    this.code = code;
    this.message = message;
    this.sdkOpenId = sdkOpenId;
    this.isVerify = isVerify;
    this.ageType = ageType;
  }
}
