package com.eltator.gamesdk.net.model;

/**
 * Extra data the SDK may hand to the game through TwSDKCallBack.onExtension.
 */
public class ExtensionBean {
}
