/*
 * Collects free-text feedback, sends it with UserHelper.feedback, and links to AboutActivity.
 * Submission is bound to the view with id tv_title, held in tv_ok. Empty or whitespace-only text
 * is rejected locally with a message before any request. On success the server message is shown
 * and the field is cleared; on error the text stays so the user can retry.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;

/**
 * 反馈和关于界面
 */
public class FeedBackActivity extends BaseActivity {

    private EditText et_content;
    private TextView tv_ok;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews() {
        et_content = findViewById(R.id.et_content);
        tv_ok = findViewById(R.id.tv_title);
        tv_ok.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                AboutActivity.newInstance(this);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_title:
                submit();
                break;
        }
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showMsg("内容不能为空,请编辑反馈内容！");
            return;
        }
        // The first argument is always an empty string; only the trimmed content carries the
        // user's text.
        addDisposable(UserHelper.feedback("", content), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                showMsg(o.getMsg());
                et_content.setText("");
            }

            @Override
            public void onError(String msg) {
                ULog.d(msg);
                showMsg(msg);
            }
        });

    }

    @Override
    protected void initData() {

    }
}
