/*
 * The launcher activity. A subclass calls CheckPermissions, which collects the manifest
 * permissions not yet granted and either enters the game at once or asks for them. The answer
 * comes back in onRequestPermissionsResult, which enters the game. EnterGame can therefore run
 * synchronously or only after the dialog closes.
 */
package com.mu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell's launcher screen. CheckPermissions asks for the runtime permissions the app declares
 * and enters the game once they are answered, whatever the answer.
 */
public abstract class FirstActivityBase extends Activity {

    /**
     * Marks this class's own request, so results of other requests do not enter the game a second
     * time.
     */
    private static final int REQUEST_PERMISSIONS = 0x101;

    public abstract void EnterGame();

    public void CheckPermissions() {
        List<String> asks = new ArrayList<>();
        // Below API 23, permissions are granted at install, so the list stays empty and the game
        // enters at once.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String[] declared = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                // requestedPermissions is null when the manifest declares none, and that case is
                // treated as an empty list.
                for (String permission : declared == null ? new String[0] : declared) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        asks.add(permission);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info cannot be read, the list stays empty and the game is entered
                // without asking.
                e.printStackTrace();
            }
        }
        if (asks.isEmpty()) {
            EnterGame();
        } else {
            requestPermissions(asks.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // The game is entered whatever grantResults says, including when the request was
            // interrupted and the arrays are empty.
            EnterGame();
        }
    }
}
