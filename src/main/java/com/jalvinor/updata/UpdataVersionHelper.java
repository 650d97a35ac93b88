/*
 * Fetches the server's version through LoginManager.version() and compares it with the installed
 * versionCode. A newer version opens a dialog whose button sends the download URL to a browser;
 * otherwise a toast says the app is current, and request errors are shown as toasts too. The
 * singleton keeps no state between checks.
 */
package com.jalvinor.updata;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.util.UCompositeDisposable;
import com.jalvinor.common.util.ULog;
import com.jalvinor.login.api.LoginManager;
import com.jalvinor.login.modle.VersionModle;

/**
 * @FileName :  UpdataVersionHelper
 * @Description 版本更新：服务器的版本号大于本地versionCode时提示下载
 */
public class UpdataVersionHelper {

    private static UpdataVersionHelper mInstance;

    public static synchronized UpdataVersionHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UpdataVersionHelper();
        }
        return mInstance;
    }

    /**
     * @param type 0 用户手动检查
     */
    public void checkUpadata(final Activity activity, int type) {
        // The subscription joins the shared UCompositeDisposable; the activity is captured for the
        // dialog and the toasts.
        UCompositeDisposable.getInstance().addDisposable(LoginManager.version(), new BaseObserver<VersionModle>() {
            @Override
            public void onSuccess(VersionModle o) {
                // For example, server 12 against installed 11 shows the dialog; 11 against 11
                // shows the "already latest" toast.
                if (o.getVersions() > getVersionCode(activity)) {
                    showUpdataDialog(activity, o);
                } else {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int getVersionCode(Activity activity) {
        try {
            // Reads this app's own package, so the lookup normally succeeds.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ULog.e(e);
            // Falling back to 0 means any positive server version prompts an update.
            return 0;
        }
    }

    /**
     * 更新说明，点击"立即更新"用浏览器打开下载地址
     */
    private void showUpdataDialog(final Activity activity, final VersionModle o) {
        // The message is the server's update description; the negative button has no listener and
        // just dismisses.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(o.getDescribe())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW lets the browser, or another handler of the URL, open the
                        // download.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(o.getUrl())));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
