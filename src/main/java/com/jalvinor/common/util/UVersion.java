/*
 * Returns the versionName of the app's own installed package, or an empty string after ULog
 * records a failed lookup.
 */
package com.jalvinor.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @FileName :  UVersion
 * @Description 本地版本信息
 */
public class UVersion {

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ULog.e(e);
            return "";
        }
    }
}
