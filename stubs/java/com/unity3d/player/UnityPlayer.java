// Stand-in for the Unity engine's player class (Unity is a host and is not rebuilt). Code that
// Unity loads finds the game's activity in currentActivity, and UnitySendMessage, which would call
// a C# method on a game object, prints what it is sent as one line.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
  public static Activity currentActivity;

  public static void UnitySendMessage(String obj, String method, String payload) {
    // This only prints the call, whereas Unity hands the payload to the named method on the named
    // game object.
    System.out.println("UnitySendMessage(" + obj + ", " + method + ", " + payload + ")");
  }
}
