// Stand-in for the ByteDance union game SDK's entry point (a sign-in and billing service that is not
// served here, so it is not rebuilt). It keeps one signed-in user in memory and answers through the
// callbacks it is given, at once, on the caller's thread. Payments answer unpaid unless a test's own
// call to setNextPayPaid has set the next one paid.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

public class GBCommonSDK {
  private static final UnionService UNION = new UnionService();
  private static boolean nextPayPaid;

  public static void init(Activity activity, InitCallback callback) {
    callback.onSuccess();
  }

  public static <T> T getService(Class<T> type) {
    return type.isInstance(UNION) ? type.cast(UNION) : null;
  }

  /** For tests only: the next payment answers paid. */
  public static void setNextPayPaid() {
    nextPayPaid = true;
  }

  private static final class UnionService implements IUnionService {
    private static final String NOT_LOGGED_IN = "not logged in";
    private static final int AGE_ADULT = 18; // age type recorded by a real-name verification
    private int accounts;
    private String openId; // the signed-in user, null when nobody is
    private boolean verified;
    private int ageType;

    private UserInfoResult result(int code, String message) {
      return new UserInfoResult(code, message, openId, verified, ageType);
    }

    /** Makes the account the signed-in one (null: nobody), not yet verified. */
    private void setUser(String id) {
      openId = id;
      verified = false;
      ageType = 0;
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
      if (openId == null) {
        setUser("union-" + ++accounts);
      }
      callback.onSuccess(result(0, "login"));
    }

    @Override
    public boolean isLogin() {
      return openId != null;
    }

    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
      if (openId == null) {
        callback.onFailed(result(-1, NOT_LOGGED_IN));
        return;
      }
      setUser("union-" + ++accounts);
      callback.onSuccess(result(0, "switched"));
    }

    @Override
    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
      if (openId == null) {
        callback.onFailed(result(-1, NOT_LOGGED_IN));
        return;
      }
      UserInfoResult left = result(0, "logout");
      setUser(null);
      callback.onSuccess(left);
    }

    @Override
    public void realNameVerify(
        Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
      if (openId == null) {
        callback.onFailed(result(-1, NOT_LOGGED_IN));
        return;
      }
      verified = true;
      ageType = AGE_ADULT;
      callback.onSuccess(result(0, "verified"));
    }

    @Override
    public boolean isVerify() {
      return verified;
    }

    @Override
    public int getAgeType() {
      return ageType;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback) {
      if (openId == null) {
        callback.onFailed(new PayResult(-1, NOT_LOGGED_IN, payInfo));
        return;
      }
      boolean paid = nextPayPaid;
      nextPayPaid = false;
      if (paid) {
        callback.onSuccess(new PayResult(0, "paid", payInfo));
      } else {
        callback.onFailed(new PayResult(-2, "unpaid", payInfo));
      }
    }
  }
}
