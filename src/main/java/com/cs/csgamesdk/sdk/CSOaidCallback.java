/*
 * Delivers the device OAID string once it has been obtained.
 */
package com.cs.csgamesdk.sdk;

/**
 * OAID获取回调
 */
public interface CSOaidCallback {
    void getCsOaid(String oaid);
}
