/*
 * Keeps at most one Dialog in a static slot. showDialog dismisses the current dialog before
 * showing the new one, and closeDialog dismisses and clears it, doing nothing when the slot is
 * empty.
 */
package com.jalvinor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * @FileName :  DialogHelper
 * @Description 显示自定义内容的对话框，同一时间只有一个
 */
public class DialogHelper {

    private static Dialog mDialog;

    public static void showDialog(Context context, View contentView) {
        closeDialog();
        mDialog = new Dialog(context);
        mDialog.setContentView(contentView);
        mDialog.show();
    }

    public static void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
