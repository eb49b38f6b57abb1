// Stand-in for the ByteDance union game SDK's pay callback (the SDK is not served here); only the
// members that Unity2Android overrides.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface IPayCallback<T> {
  void onSuccess(T result);

  void onFailed(T result);
}
