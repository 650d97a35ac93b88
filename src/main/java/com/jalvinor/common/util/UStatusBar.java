/*
 * Draws a collapsing header under a transparent status bar on Lollipop and later; earlier versions
 * are left as they are. The window lays out behind the status bar, three views stop fitting system
 * windows, and the toolbar is pushed down by the status bar's height.
 */
package com.jalvinor.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * @FileName :  UStatusBar
 * @Description 状态栏：折叠头部的图片延伸到透明的状态栏下
 */
public class UStatusBar {

    public static void setCollapsingToolbar(Activity activity, CoordinatorLayout coordinatorLayout,
                                            AppBarLayout appBarLayout, View imageView, Toolbar toolbar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The translucent-status flag must be cleared for setStatusBarColor to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // With fitsSystemWindows off, none of these views pads itself for the status bar, so the
        // image reaches the top of the screen.
        coordinatorLayout.setFitsSystemWindows(false);
        appBarLayout.setFitsSystemWindows(false);
        imageView.setFitsSystemWindows(false);
        // 工具栏下移一个状态栏的高度
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = getStatusBarHeight(activity);
        toolbar.setLayoutParams(params);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system dimension is not found, and the toolbar then gets no top
        // margin.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
