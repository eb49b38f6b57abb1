/*
 * Runs the launcher's start-up. It reads the installed and stored resource versions right away,
 * then fetches Version.json off the main thread. Back on the main thread it copies the values into
 * ConfigInfo and the manager's ApkVersion and hands over to the game. The shared state is
 * ConfigInfo's static fields and the singleton's VersionManager, which keeps the context it needs
 * for SharedPreferences.
 */
package com.mu.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches Version.json (the primary address, then the backup one), fills ConfigInfo and the
 * version manager, then starts the game's main activity and closes the launcher.
 */
public class HotUpdateMgr {
    private static final String TAG = "HotUpdateMgr";
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * mVersionManager.
     */
    private static HotUpdateMgr instance;
    public VersionManager mVersionManager = new VersionManager();

    public static HotUpdateMgr getInstance() {
        if (instance == null) {
            instance = new HotUpdateMgr();
        }
        return instance;
    }

    /**
     * With useBackupUrl false only versionUrl is tried. When no address answers with a JSON object,
     * the game starts with the values already held.
     */
    public void Init(final Activity activity, final Class<?> mainActivityClass, final String versionUrl, final boolean useBackupUrl, final String backupVersionUrl) {
        // Must come before ReadApkVersion below, which opens SharedPreferences through this
        // context.
        mVersionManager.context = activity.getApplicationContext();
        try {
            // Set first because ReadApkVersion falls back to it; if the package lookup fails, the
            // previous value stays.
            ConfigInfo.PackageVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ConfigInfo.CurAPKVersion = mVersionManager.ReadApkVersion();
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject json = fetch(versionUrl);
                // Example: the primary address times out and useBackupUrl is true, so the backup
                // is fetched; if that fails too, null reaches onPostExecute.
                return json == null && useBackupUrl ? fetch(backupVersionUrl) : json;
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                // onPostExecute runs on the main thread, so ConfigInfo is written there, and the
                // game starts whether or not a file was read.
                if (json != null) {
                    parse(json);
                }
                activity.startActivity(new Intent(activity, mainActivityClass));
                activity.finish();
            }
        }.execute();
    }

    //the JSON object served at url, or null
    private JSONObject fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any code other than 200 returns null without reading the body, which lets Init try
            // the backup.
            if (conn.getResponseCode() != 200) {
                Log.e(TAG, "Version.json " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Text that is not a JSON object throws here and is caught below, so VersionURL is set
            // only for an address whose answer parsed.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            ConfigInfo.VersionURL = url;
            return json;
        } catch (Exception e) {
            Log.e(TAG, "Version.json failed " + url + " " + e);
            return null;
        }
    }

    /**
     * Each opt call passes the current value as its default. A missing key leaves that setting
     * unchanged, and optInt and optBoolean also keep it when the value cannot be converted.
     */
    private void parse(JSONObject o) {
        ConfigInfo.SDKGameID = o.optString("SDKGameID", ConfigInfo.SDKGameID);
        ConfigInfo.externalNet = o.optInt("externalNet", ConfigInfo.externalNet);
        ConfigInfo.isDebugState = o.optBoolean("isDebugState", ConfigInfo.isDebugState);
        ConfigInfo.pId = o.optString("pId", ConfigInfo.pId);
        ConfigInfo.opName = o.optString("opName", ConfigInfo.opName);
        ConfigInfo.versionConfig = o.optString("versionConfig", ConfigInfo.versionConfig);
        ApkVersion net = mVersionManager.netApkVersion;
        net.newVersion = o.optString("newVersion", net.newVersion);
        net.packageCount = o.optInt("packageCount", net.packageCount);
        net.resUrl = o.optString("resUrl", net.resUrl);
    }

    public static class ApkVersion {
        public String newVersion = "";
        public int packageCount = 0;
        public String resUrl = "";
    }

    /**
     * Holds the server's resource version and keeps the device's one (ConfigInfo.CurAPKVersion)
     * across starts.
     */
    public static class VersionManager {
        public ApkVersion netApkVersion = new ApkVersion();
        /**
         * Set only by Init; ReadApkVersion or WriteApkVersion called before Init fails with a
         * NullPointerException.
         */
        private Context context;

        private SharedPreferences preferences() {
            return context.getSharedPreferences("mu_version", Context.MODE_PRIVATE);
        }

        String ReadApkVersion() {
            // Example: on a first run nothing is stored, so the installed versionName, say 1.2.0,
            // is returned.
            return preferences().getString("CurAPKVersion", ConfigInfo.PackageVersion);
        }

        public void WriteApkVersion() {
            // commit writes synchronously, storing whatever CurAPKVersion holds at the moment of
            // the call.
            preferences().edit().putString("CurAPKVersion", ConfigInfo.CurAPKVersion).commit();
        }
    }
}
