/*
 * Bridges calls from Unity C# scripts to the union SDK reached through GBCommonSDK: each public
 * action takes the name of a Unity game object, runs the SDK call against the current Unity
 * activity, and later reports the outcome by sending a message to a fixed method on that object.
 * Result objects are turned into JSON with Gson before they are sent back, so the C# side receives
 * one string per callback. The only shared state is the cached Unity activity, found by reflection
 * on UnityPlayer and reused by every SDK call and by the toast. The query methods return SDK
 * values directly instead of calling back.
 */
package com.bytedance.ttgame.liveunion;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity2Android {

  /**
   * Filled lazily by getActivity on the first successful lookup; while it is null every call
   * retries the reflective lookup.
   */
  private Activity _unityActivity;

  /** 获取一个Activity */
  Activity getActivity() {
    if (_unityActivity == null) {
      try {
        Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
        // currentActivity is a static field, so the argument to get is ignored; if Unity has not
        // set it yet, the cache stays null and the next call tries again.
        _unityActivity =
            (Activity) unityPlayer.getDeclaredField("currentActivity").get(unityPlayer);
      } catch (ClassNotFoundException
          | IllegalAccessException
          | NoSuchFieldException ignored) {
      }
    }
    // Can still be null when the Unity player classes are absent or the field is unset, and that
    // null is passed straight to the SDK.
    return _unityActivity;
  }

  /**
   * Unity对C#返回结果
   *
   * @param parm 参数
   * @return 是否调用成功
   */
  boolean callUnity(String objectName, String functionName, String parm) {
    try {
      Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
      Method method =
          unityPlayer.getMethod(
              "UnitySendMessage",
              String.class, String.class, String.class);
      // UnitySendMessage is static, so the receiver argument is ignored; the three strings are the
      // target object name, the method name on it, and one string payload.
      method.invoke(unityPlayer, objectName, functionName, parm);
      // True means only that the reflective call returned, not that a matching C# method exists.
      return true;
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | IllegalAccessException
        | InvocationTargetException ignored) {
      // Reflection failures are swallowed, and no caller here checks the returned flag, so a lost
      // callback leaves no trace.
      return false;
    }
  }

  /** 初始化SDK，结果回调到 gameObject 的 initCallback */
  public void init(final String gameObject) {
    GBCommonSDK.init(
        getActivity(),
        new InitCallback() {
          @Override
          public void onSuccess() {
            // A null or empty object name means the outcome is silently dropped, which lets
            // callers fire init without wanting a reply.
            if (gameObject != null && !gameObject.isEmpty()) {
              callUnity(gameObject, "initCallback", "初始化成功！");
            }
          }

          @Override
          public void onFailed(int errorCode, String errorMessage) {
            if (gameObject != null && !gameObject.isEmpty()) {
              // Only the message text reaches Unity; errorCode is not forwarded, so C# cannot tell
              // failures apart by code.
              callUnity(gameObject, "initCallback", errorMessage);
            }
          }
        });
  }

  /** 登录，结果回调到 gameObject 的 loginCallback */
  public void login(final String gameObject) {
    GBCommonSDK.getService(IUnionService.class)
        .login(
            getActivity(),
            new IAccountCallback<UserInfoResult>() {
              @Override
              public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  // Gson turns a null result into the text "null", so the C# side must handle that
                  // string as well as a JSON object.
                  String json = gson.toJson(userInfoResult);
                  // Success and failure both go to loginCallback with the same shape of payload,
                  // so C# has to tell them apart from the JSON contents.
                  callUnity(gameObject, "loginCallback", json);
                }
              }

              @Override
              public void onFailed(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "loginCallback", json);
                }
              }
            });
  }

  /**
   * 判断是否登录
   *
   * @return boolean
   */
  public boolean isLogin() {
    // Synchronous query with no callback, unlike the action methods above.
    return GBCommonSDK.getService(IUnionService.class).isLogin();
  }

  /** 切换账号，结果回调到 gameObject 的 switchLoginCallback */
  public void switchLogin(final String gameObject) {
    // All three outcomes, including onLogout, are reported to switchLoginCallback, so one C#
    // method handles success, failure and logout.
    GBCommonSDK.getService(IUnionService.class)
        .switchLogin(
            getActivity(),
            new ISwitchCallback<UserInfoResult>() {
              @Override
              public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "switchLoginCallback", json);
                }
              }

              @Override
              public void onFailed(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "switchLoginCallback", json);
                }
              }

              @Override
              public void onLogout(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "switchLoginCallback", json);
                }
              }
            });
  }

  /** 登出，结果回调到 gameObject 的 logOutCallback */
  public void logOut(final String gameObject) {
    // Same pattern as login: both outcomes go to logOutCallback as JSON.
    GBCommonSDK.getService(IUnionService.class)
        .logout(
            getActivity(),
            new IAccountCallback<UserInfoResult>() {
              @Override
              public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "logOutCallback", json);
                }
              }

              @Override
              public void onFailed(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "logOutCallback", json);
                }
              }
            });
  }

  /** 实名认证，结果回调到 gameObject 的 realNameVerifyCallback */
  public void realNameVerify(final String gameObject) {
    // Both outcomes are sent to realNameVerifyCallback as JSON of the returned user info.
    GBCommonSDK.getService(IUnionService.class)
        .realNameVerify(
            getActivity(),
            0,
            new IAccountCallback<UserInfoResult>() {
              @Override
              public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "realNameVerifyCallback", json);
                }
              }

              @Override
              public void onFailed(@Nullable UserInfoResult userInfoResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(userInfoResult);
                  callUnity(gameObject, "realNameVerifyCallback", json);
                }
              }
            });
  }

  /**
   * 判断是否已实名认证
   *
   * @return boolean
   */
  public boolean isVerify() {
    return GBCommonSDK.getService(IUnionService.class).isVerify();
  }

  /**
   * 获取年龄类型
   *
   * @return int
   */
  public int getAgeType() {
    // The age type is passed through unchanged as the SDK's integer.
    return GBCommonSDK.getService(IUnionService.class).getAgeType();
  }

  /**
   * 支付，结果回调到 gameObject 的 payCallback
   *
   * @param params gameObject、金额（分）、回调地址、订单号、附加信息、商品描述、商品ID、商品名称、sdkOpenId
   */
  public void realPay(String... params) {
    // Exactly nine strings are required, in the order listed above; any other count returns with
    // no callback at all, so the C# side would wait forever.
    if (params.length != 9) {
      return;
    }
    final String gameObject = params[0];
    PayInfo payInfo = new PayInfo();
    try {
      // The amount is in cents, so "600" sets 600; a value that does not parse, such as "6.00",
      // skips the setter and the payment still goes ahead.
      payInfo.setAmountInCent(Integer.parseInt(params[1]));
    } catch (NumberFormatException e) {
    }
    payInfo.setCallbackUrl(params[2]);
    payInfo.setCpOrderId(params[3]);
    payInfo.setExtraInfo(params[4]);
    payInfo.setProductDesc(params[5]);
    payInfo.setProductId(params[6]);
    payInfo.setProductName(params[7]);
    // No further checks are made on the order fields; empty or null strings are handed to the SDK
    // as they are.
    payInfo.setSdkOpenId(params[8]);

    GBCommonSDK.getService(IUnionService.class)
        .pay(
            getActivity(),
            payInfo,
            new IPayCallback<PayResult>() {
              @Override
              public void onSuccess(@Nullable PayResult payResult) {
                // The object name is checked only here in the callbacks, so an empty name still
                // starts the payment but drops its result.
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(payResult);
                  callUnity(gameObject, "payCallback", json);
                }
              }

              @Override
              public void onFailed(@Nullable PayResult payResult) {
                if (gameObject != null && !gameObject.isEmpty()) {
                  Gson gson = new Gson();
                  String json = gson.toJson(payResult);
                  callUnity(gameObject, "payCallback", json);
                }
              }
            });
  }

  public void toast(String message) {
    // Shows a short toast on the same cached Unity activity that the SDK calls use.
    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
  }
}
