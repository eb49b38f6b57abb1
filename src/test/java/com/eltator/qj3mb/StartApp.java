/*
 * Drives the app through AppDriver to its first screen, then only reads that screen: the visible
 * texts of its view tree go to standard output, and its window is drawn into an ARGB bitmap saved
 * as PNG. dialogWith is called after AppDriver.start has returned, so the dialog it looks for is
 * already up. GraphicsMode NATIVE makes Robolectric render real pixels, which the screenshot
 * needs.
 */
package com.eltator.qj3mb;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mu.update.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the stand-in server, then FirstActivity launched as Android does, walked as a
 * user to the SDK's first screen (user agreement accepted, permissions granted, Version.json read,
 * MainActivity started). Prints that screen's texts and writes target/start-app.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.start();
        System.out.println("agreement accepted, permissions answered, Version.json from " + ConfigInfo.VersionURL);
        System.out.println("started " + main.getClass().getName());
        Dialog screen = AppDriver.dialogWith("cs_master_agree");
        // The decor view is the root of the dialog's window, so the text walk and the drawing both
        // cover the whole dialog.
        View window = screen.getWindow().getDecorView();
        System.out.println("screen " + screen.getClass().getName() + ":");
        print(window);
        // The size comes from the window's last layout; a window never laid out has width or
        // height 0, and createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start-app.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect; the try block closes the file
            // even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE hides its whole subtree, and an
     * empty TextView prints nothing. Buttons extend TextView, so their labels print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
