/*
 * Stores string values as UTF-8 files, one per key, in the ACache folder of the app cache
 * directory. Each call to get builds a new instance and makes sure the folder exists.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 简单的文件缓存：每个key一个文件，保存在应用缓存目录的 ACache 下
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * 保存字符串，value为null时删除该key
     */
    public void put(String key, String value) {
        // The file name is the key's decimal hashCode; for example, key "a" maps to file 97.
        // Writing to an existing key replaces the whole file.
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (value == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
