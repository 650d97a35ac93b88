/*
 * Measures and empties the app's internal and external cache directories. The size is the
 * recursive sum of file lengths across both trees, shown in KB, MB or GB with one decimal.
 * Clearing walks both trees depth first.
 */
package com.jalvinor.common.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * @FileName :  UCache
 * @Description 缓存大小统计与清除（内部缓存和外部缓存）
 */
public class UCache {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts null as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteDir(new File(dir, child))) {
                    // The first entry that fails to delete stops the whole walk with false.
                    return false;
                }
            }
            return true;
        }
        // Reached only for files and null; a directory is emptied and reported true but is not
        // itself deleted here.
        return dir == null || dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 格式化大小，如 0KB、1.2MB
     */
    private static String getFormatSize(double size) {
        // Example: 1,572,864 bytes is 1536 KB, then 1.5 MB, giving "1.5MB"; anything under 1024
        // bytes shows as "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        return scale(gigaByte) + "GB";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the decimal as printed, so 1.25 rounds half up to
        // 1.3.
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
