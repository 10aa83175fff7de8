package com.seldafen.haitao.thirdhelper.multi_image_selector.utils;

import android.os.Environment;

import java.io.File;

/**
 * File helpers of the picture selector.
 */
public class FileUtils {
    /**
     * Where shared goods cards are saved.
     */
    public static final String SHARE_CARD_HTYH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/htyh/shareCard/";

    /**
     * Deletes what a directory holds, and the path itself when deleteSelf is set (a file is
     * deleted either way).
     */
    public static void deleteFile(String path, boolean deleteSelf) {
        // Example: deleteFile(dir, false) empties dir and keeps it.
        deleteFile(new File(path), deleteSelf);
    }

    private static void deleteFile(File file, boolean deleteSelf) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            // Children are always deleted themselves, whatever deleteSelf says.
            for (File child : children) deleteFile(child, true);
        }
        // The result of delete is not checked; a directory that could not be emptied stays.
        if (deleteSelf || file.isFile()) file.delete();
    }
}
