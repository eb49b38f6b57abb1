/*
 * TwAPI forwards each lifecycle call of the host activity to the adapter that TWSDK holds at that
 * moment. The default is this empty instance, so forwarding before a channel registers has no
 * effect.
 */
package com.eltator.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the host activity's lifecycle. Every method does nothing; a channel overrides those it
 * needs.
 */
public class TWActivityCallbackAdapter {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Receives the arrays the activity got, where grantResults lines up by index with permissions.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
