package com.seldafen.haitao.util;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Glide图片缓存: size and clearing of the memory and disk caches.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Size of the disk cache as text, e.g. "1.20 MB".
     */
    public String getCacheSize(Context context) {
        // Counts only the folder Glide uses by default under the app cache dir. A disk cache kept
        // anywhere else is not included.
        return Formatter.formatFileSize(context, folderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    /**
     * Clears the memory cache now (main thread) and the disk cache on a worker thread.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the two
        // calls run on different threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    private long folderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file, or a path that cannot be listed, adds its own length. A path that does
            // not exist adds 0.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }
}
