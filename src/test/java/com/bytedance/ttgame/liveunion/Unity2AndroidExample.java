/*
 * Sets UnityPlayer.currentActivity to a Robolectric activity before creating the bridge. It then
 * runs init, login, switch, verification, one pay and logout against a single game object name,
 * printing the state queries in between.
 */
package com.bytedance.ttgame.liveunion;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part: sets UnityPlayer.currentActivity and calls the bridge as the C# side would;
 * the stand-in UnityPlayer prints each UnitySendMessage that Unity receives. Run with
 * mvn -q test -Dtest=Unity2AndroidExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Unity2AndroidExample {

  @Test
  public void unityCallsTheBridge() {
    UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    Unity2Android bridge = new Unity2Android();
    String gameObject = "SdkManager";

    // Every call names the game object that receives its answer, and each answer shows up as one
    // printed UnitySendMessage line.
    bridge.init(gameObject);
    bridge.login(gameObject);
    System.out.println("isLogin() = " + bridge.isLogin());
    bridge.switchLogin(gameObject);
    bridge.realNameVerify(gameObject);
    System.out.println("isVerify() = " + bridge.isVerify());
    System.out.println("getAgeType() = " + bridge.getAgeType());
    // gameObject, amount in cents, callback url, order id, extra info, product description,
    // product id, product name, and the sdkOpenId that switchLoginCallback carried
    bridge.realPay(gameObject, "600", "notify", "order-1001", "server 1", "60 gems", "gem60",
        "Gems", "union-2");
    // logOut ends the session, so the isLogin line that follows prints false.
    bridge.logOut(gameObject);
    System.out.println("isLogin() = " + bridge.isLogin());
  }
}
