/*
 * Holds the launcher's settings as static fields shared across the process. HotUpdateMgr.Init sets
 * PackageVersion and CurAPKVersion first, and parse overwrites the rest only for keys found in
 * Version.json.
 */
package com.mu.update;

/**
 * The shell's configuration. HotUpdateMgr fills it from Version.json (keys named as the fields)
 * and from the installed package.
 */
public class ConfigInfo {
    public static String SDKGameID = "";
    public static int externalNet = 1;
    public static boolean isDebugState = false;
    //the Version.json address that answered
    public static String VersionURL = "";
    //version of the resources installed with the apk
    public static String PackageVersion = "";
    //version of the resources on the device, kept by VersionManager.WriteApkVersion
    public static String CurAPKVersion = "";
    public static String pId = "";
    public static String opName = "";
    public static String versionConfig = "";
}
