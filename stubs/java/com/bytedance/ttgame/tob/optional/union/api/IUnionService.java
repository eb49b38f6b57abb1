// Stand-in for the ByteDance union game SDK's account and pay service (the SDK is not served here);
// the members that Unity2Android calls. GBCommonSDK.getService hands out the stand-in's one service.
package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

public interface IUnionService {
  void login(Activity activity, IAccountCallback<UserInfoResult> callback);

  boolean isLogin();

  void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

  void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

  void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

  boolean isVerify();

  int getAgeType();

  void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);
}
