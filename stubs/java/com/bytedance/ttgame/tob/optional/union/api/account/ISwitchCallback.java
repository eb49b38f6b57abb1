// Stand-in for the ByteDance union game SDK's account-switch callback (the SDK is not served here);
// only the members that Unity2Android overrides.
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ISwitchCallback<T> {
  void onSuccess(T result);

  void onFailed(T result);

  void onLogout(T result);
}
