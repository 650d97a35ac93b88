/*
 * Shows reward toasts through one process-wide instance that getToastDialog creates lazily under a
 * lock. Nothing appears until setCanToast(true), and each ToastShow cancels the toast it showed
 * before.
 */
package com.jalvinor.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @FileName :  UToastDialog
 * @Description 奖励提示（如阅读奖励），setCanToast(true)之后才会显示
 */
public class UToastDialog {

    private static UToastDialog mToastDialog;

    private Toast mToast;
    private boolean canToast = false;

    public static synchronized UToastDialog getToastDialog() {
        if (mToastDialog == null) {
            mToastDialog = new UToastDialog();
        }
        return mToastDialog;
    }

    public void setCanToast(boolean canToast) {
        this.canToast = canToast;
    }

    /**
     * 显示“标题 +乐币数”
     */
    public void ToastShow(Context context, String title, int gold) {
        if (!canToast) {
            return;
        }
        // Cancelling first lets a quick second reward replace the earlier toast instead of waiting
        // behind it. For title 阅读奖励 and gold 10 the text reads "阅读奖励 +10乐币".
        ToastCancel();
        mToast = Toast.makeText(context.getApplicationContext(), title + " +" + gold + "乐币", Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void ToastCancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
