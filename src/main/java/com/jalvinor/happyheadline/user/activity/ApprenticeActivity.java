/*
 * One screen edits a single text field for three purposes, chosen by the TYPE extra: 10 nickname,
 * 11 binding a teacher ID, 12 signature. initViews reads the type and sets the title, hint and
 * message visibility. The OK button sends the trimmed text to the matching LoginManager call. On
 * success the text goes back under MODIFYMSG with RESULT_OK to the caller of
 * startActivityForResult and the screen closes; on error it stays open so the user can retry.
 */
package com.jalvinor.happyheadline.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.login.api.LoginManager;

/**
 * 拜师相关录入界面
 */
public class ApprenticeActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_msg;
    private EditText et_edit_1;
    private TextView tv_ok;
    private String inputText;

    /**
     * @param type 10为修改昵称  11为记录拜师  12 为 签名
     */
    public static void newInstance(Activity context, int type, int request) {
        Intent intent = new Intent(context, ApprenticeActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivityForResult(intent, request);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_apprentice;
    }

    @Override
    protected void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        et_edit_1 = findViewById(R.id.et_edit_1);
        tv_ok = findViewById(R.id.tv_ok);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Keeps tv_ok enabled only while the field holds at least one character; for example,
        // deleting the last character disables it again.
        et_edit_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setEnabled(false);
                }
            }
        });
        // A missing extra falls back to 10. A value outside 10 to 12 keeps the layout defaults,
        // and doApprentice then matches no case and sends nothing.
        mType = getIntent().getIntExtra("TYPE", 10);
        switch (mType) {
            case 10:
                tv_title.setText("修改昵称");
                tv_msg.setVisibility(View.GONE);
                et_edit_1.setHint("请输入用户昵称");
                break;
            case 11:
                tv_title.setText("拜师");
                et_edit_1.setHint("请输入师傅ID:");
                tv_msg.setVisibility(View.VISIBLE);
                break;
            case 12:
                tv_title.setText("修改签名");
                tv_msg.setVisibility(View.GONE);
                et_edit_1.setHint("请输入个性签名");
                break;
        }
    }

    /**
     * Set once in initViews and read by doApprentice to pick the request.
     */
    private int mType;

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_ok:
                doApprentice();
                break;
        }
    }

    private void doApprentice() {
        // Trimmed before sending, so a field holding only spaces enables tv_ok but submits an
        // empty string. The field keeps the value for the success callbacks, which return it to
        // the caller.
        inputText = et_edit_1.getText().toString().trim();
        switch (mType) {
            case 10:
                // user_save takes four strings: the nickname goes in the first slot and the rest
                // are empty, while type 12 puts the signature in the fourth.
                addDisposable(LoginManager.user_save(inputText, "", "", ""), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        showMsg(o.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("MODIFYMSG", inputText);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        showMsg(msg);
                        ULog.e(msg.toString());
                    }
                });
                break;
            case 11:
                // The entered teacher ID is sent as the trimmed string, exactly as typed.
                addDisposable(LoginManager.bound_teacher(inputText), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        showMsg(o.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("MODIFYMSG", inputText);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        showMsg(msg);
                        ULog.e(msg.toString());
                    }
                });
                break;
            case 12:
                // Same flow as type 10, with the text placed in the fourth argument of user_save
                // instead of the first.
                addDisposable(LoginManager.user_save("", "", "", inputText), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        showMsg(o.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("MODIFYMSG", inputText);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        showMsg(msg);
                        ULog.e(msg.toString());
                    }
                });
        }
    }
}
