/*
 * Tracks Activities in a static stack so they can be finished one at a time or all together; they
 * enter only through addActivity.
 */
package com.jalvinor.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * @FileName :  UApp
 * @Description Activity栈管理
 */
public class UApp {

    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束并移除指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity，退出程序
     */
    public static void AppExit(Activity activity) {
        // Iterating a copy keeps the loop unaffected by changes made to the stack while activities
        // finish.
        for (Activity act : new ArrayList<>(activityStack)) {
            act.finish();
        }
        activityStack.clear();
        // The given activity is finished even if it was never added.
        activity.finish();
    }
}
