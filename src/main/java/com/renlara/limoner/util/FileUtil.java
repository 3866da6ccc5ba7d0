/*
 * Sizes files: sums the bytes of a directory tree, and turns a byte count into a short text with a
 * binary unit.
 */
package com.renlara.limoner.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * 0 gives "0B", 1536 gives "1.5KB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // The loop stops at GB, so 2^41 bytes prints as 2048GB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + UNITS[unit];
    }

    /**
     * The bytes of all files under dir, in every subfolder.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or unreadable folder, and such a folder
        // counts as 0 bytes.
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }
}
