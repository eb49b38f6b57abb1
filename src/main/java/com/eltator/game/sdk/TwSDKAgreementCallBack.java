/*
 * Called by the accept button in TwAPI.showAgreement. Refusing finishes the activity without
 * calling it.
 */
package com.eltator.game.sdk;

public interface TwSDKAgreementCallBack {
    //the user accepted the agreement
    void onAccept();
}
