// Stand-in for the ByteDance union game SDK's init callback (the SDK is not served here); only the
// members that Unity2Android overrides.
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
  void onSuccess();

  void onFailed(int errorCode, String errorMessage);
}
