/*
 * Renders a view, or the dialog's decor view when no view is given, into an ARGB bitmap. It writes
 * the bitmap as a PNG under the app's external files directory and shows a toast when saving
 * succeeds.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.Constant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图保存（例如注册成功后保存账号密码界面）
 */
public class ScreenUtils {

    /**
     * 截取 view（为null时截取整个对话框）保存为 PNG：应用外部文件目录/CSh5SDK1.0/tag_时间.png
     */
    public static void screenShot(Context context, Dialog dialog, View view, String tag) {
        View target = view != null ? view : dialog.getWindow().getDecorView();
        // A view that has not been laid out has zero size, and createBitmap would throw on it, so
        // nothing is saved.
        if (target.getWidth() <= 0 || target.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        File dir = new File(context.getExternalFilesDir(null), Constant.SAVE_DIR);
        dir.mkdirs();
        File file = new File(dir, tag + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(context, "账号密码已截图保存", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            L.e("ScreenUtils", "截图保存失败：" + e);
        } finally {
            // The bitmap is recycled in every case, since it is needed only for the compress call.
            bitmap.recycle();
        }
    }
}
