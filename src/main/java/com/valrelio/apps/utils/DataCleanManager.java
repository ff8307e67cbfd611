/*
 * Sums the sizes of the internal and external cache folders into one formatted string, or deletes
 * everything inside both while keeping the two roots. Both walks recurse through listFiles, and
 * anything that lists no children counts as a single file.
 */
package com.valrelio.apps.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's cache folders, internal and external.
 */
public class DataCleanManager {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, and getFolderSize counts that as 0.
        double size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        int unit = 0;
        // Divides by 1024 until the value falls below it or reaches GB. For example, 1536 bytes
        // gives 1.50KB and 3221225472 gives 3.00GB, while larger sizes stay in GB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, UNITS[unit]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // listFiles returns null for a plain file or an unlistable folder, so either one counts as
        // its own length.
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied before they are deleted, since File.delete removes only
                // empty directories.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
