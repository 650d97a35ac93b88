/*
 * Keeps the application Context in a static field once onCreate runs, so code without a Context
 * can reach it through getContext; before that it returns null.
 */
package com.jalvinor.common;

import android.app.Application;
import android.content.Context;

/**
 * @FileName :  BaseApplication
 * @Description 全局Application，提供全局Context
 */
public class BaseApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
