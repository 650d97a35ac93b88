/*
 * Shows the installed version name and, when data loads, fetches a key from LoginManager.getqq().
 * The customer entry appends that key to a deep-link URI and starts whatever app handles it. The
 * key lives in qqKey, which the async callback writes and the click handler reads, so a tap before
 * the request succeeds only shows a wait message.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.util.UVersion;
import com.jalvinor.happyheadline.R;
import com.jalvinor.login.api.LoginManager;
import com.jalvinor.login.modle.QQModle;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    private TextView tv_version;
    /**
     * Null until getqq() succeeds; joinQQGroup treats null and empty the same way, as not ready
     * yet.
     */
    private String qqKey;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_customer).setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_customer:
                joinQQGroup();
                break;
        }
    }

    @Override
    protected void initData() {
        tv_version.setText("当前版本 ： v" + UVersion.getLocalVersionName(this));
        // onError only shows the message and leaves qqKey unset, so later taps on the customer
        // entry keep asking the user to wait.
        addDisposable(LoginManager.getqq(), new BaseObserver<QQModle>() {
            @Override
            public void onSuccess(QQModle o) {
                qqKey = o.key;
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    /**
     * Returns true only when the key exists and an activity was started; onClick ignores the
     * result.
     */
    public boolean joinQQGroup() {
        if (TextUtils.isEmpty(qqKey)) {
            showMsg("请稍后联系！");
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        // startActivity throws ActivityNotFoundException when no installed app handles the URI
        // scheme, so the catch turns that into a message and a false result.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            showMsg("未安装手Q或安装的版本不支持");
            return false;
        }

    }
}
