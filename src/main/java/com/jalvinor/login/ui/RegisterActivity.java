/*
 * Serves both phone registration (type 1) and password recovery (type 2), chosen by the TYPE extra
 * that initData reads into mType and that also sets the title. The flow starts with getCode, which
 * sends the number and mType for a code and starts a sixty-second countdown on success. doSure
 * then checks all three fields and calls verifyRegister or retrieve_password. On success onFinish
 * returns the number and password to the caller through setResult, which LoginActivity uses to
 * refill its fields.
 */
package com.jalvinor.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.R;
import com.jalvinor.login.api.LoginManager;

public class RegisterActivity extends BaseActivity {

    private TextView tv_title, tv_show_password, tv_code;
    private ImageView iv_delete_mobile, iv_delete_password, iv_delete_code;
    private EditText et_mobile, et_password, et_code;

    /**
     * False means the password is masked; each tap of tv_show_password flips it.
     */
    private boolean showPassword = false;
    /**
     * 1 registers and 2 recovers a password; with any other TYPE the title is left as laid out and
     * doSure sends nothing after validation.
     */
    private int mType = 1;
    private CountDownTimer mTimer;
    /**
     * mMobile is also set by getCode, but doSure overwrites all three, so onFinish returns the
     * values last submitted.
     */
    private String mMobile, mPassword, mCode;

    /**
     * Started for a result: code becomes the request code the caller's onActivityResult receives
     * with the RESULT_OK reply.
     */
    public static void newInstance(Activity act, int type, int code) {
        Intent intent = new Intent(act, RegisterActivity.class);
        intent.putExtra("TYPE", type);
        act.startActivityForResult(intent, code);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_show_password = findViewById(R.id.tv_show_password);
        tv_code = findViewById(R.id.tv_code);
        iv_delete_mobile = findViewById(R.id.iv_delete_mobile);
        iv_delete_password = findViewById(R.id.iv_delete_password);
        iv_delete_code = findViewById(R.id.iv_delete_code);

        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        et_code = findViewById(R.id.et_code);

        initViewStatus();

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        iv_delete_mobile.setOnClickListener(this);
        iv_delete_password.setOnClickListener(this);
        iv_delete_code.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_show_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_sure) {
            doSure();
        } else if (v.getId() == R.id.tv_code) {
            getCode();
        } else if (v.getId() == R.id.iv_delete_mobile) {
            et_mobile.setText("");
        } else if (v.getId() == R.id.iv_delete_code) {
            et_code.setText("");
        } else if (v.getId() == R.id.iv_delete_password) {
            et_password.setText("");
        } else if (v.getId() == R.id.tv_show_password) {
            showPassword();
        }
    }

    /**
     * The mobile watcher also enables or disables the code button; the password and code watchers
     * only toggle their delete icons.
     */
    private void initViewStatus(){
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // E.g. typing one digit enables the code button and deleting it disables it again;
                // a running countdown disables it again on its next tick.
                if(s.length() > 0){
                    iv_delete_mobile.setVisibility(View.VISIBLE);
                    tv_code.setEnabled(true);
                }else{
                    tv_code.setEnabled(false);
                    iv_delete_mobile.setVisibility(View.GONE);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    iv_delete_password.setVisibility(View.VISIBLE);
                }else{
                    iv_delete_password.setVisibility(View.GONE);
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    iv_delete_code.setVisibility(View.VISIBLE);
                }else{
                    iv_delete_code.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showPassword(){
        // The flag is flipped first, so the first tap reveals the text and the second masks it.
        showPassword = !showPassword;
        if (showPassword) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_password.setSelection(et_password.getText().toString().length());
            tv_show_password.setText("隐藏密码");
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(et_password.getText().toString().length());
            tv_show_password.setText("显示密码");
        }
    }

    @Override
    protected void initData() {
        // A missing extra yields 1, registration.
        mType = getIntent().getIntExtra("TYPE", 1);
        if(mType == 2) {
            tv_title.setText("找回密码");
            // In recovery the number is prefilled from LoginHelper; this fires the mobile watcher,
            // so a stored number enables the code button at once.
            et_mobile.setText(LoginHelper.getInstance().getmMobile());
        }else if(mType == 1){
            tv_title.setText("手机注册");
        }
    }

    private void getCode() {

        // Trimmed, so a number made only of spaces is rejected below.
        mMobile = et_mobile.getText().toString().trim();
        if(TextUtils.isEmpty(mMobile)){
            showMsg("手机号不能为空！请检查");
            return;
        }

        // mType goes along with the number, so the code request differs between registration and
        // recovery.
        addDisposable(LoginManager.getCode(mMobile, mType), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                // The countdown starts only when the request succeeds; after an error the button
                // stays usable.
                setCodeViewStatus();
                showMsg(o.getMsg());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    private void setCodeViewStatus() {
        // Sixty seconds with one-second ticks, so millisUntilFinished = 42000 shows 42. Each tick
        // disables the button again, because the mobile watcher re-enables it on every edit.
        // A countdown still running is replaced, not run beside the new one.
        if (mTimer != null) mTimer.cancel();
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_code.setEnabled(false);
                tv_code.setText("还剩" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_code.setText("获取验证码");
                tv_code.setEnabled(true);
            }
        };
        mTimer.start();
    }

    private void doSure() {

        // All three fields are read fresh here, so a number edited after getCode is the one
        // submitted and returned.
        mMobile = et_mobile.getText().toString().trim();
        mPassword = et_password.getText().toString().trim();
        mCode = et_code.getText().toString().trim();

        // Any empty trimmed field stops here, before a request is made.
        if(TextUtils.isEmpty(mMobile) || TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mCode)){
            showMsg("输入内容不能为空！请检查");
            return;
        }

        // Only types 1 and 2 lead to a request; other values end silently after validation.
        if(mType == 1){
            doRegister(mMobile, mCode, mPassword);
        }else if(mType == 2){
            resetPassword(mMobile, mCode, mPassword);
        }
    }

    /**
     * The message from the response is passed to onFinish, which also returns the account to the
     * caller.
     */
    private void doRegister(final String mobile, String code, String password) {
        addDisposable(LoginManager.verifyRegister(mobile, code, password), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                onFinish(o.getMsg());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    private void resetPassword(String mobile, String code, String password){
        // Same handling as doRegister: success shows the message and returns the number and
        // password, failure shows the error and keeps the screen open.
        addDisposable(LoginManager.retrieve_password(mobile, code, password), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                onFinish(o.getMsg());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    /**
     * setResult comes before finish so the caller receives RESULT_OK with MOBILE and PASSWORD
     * extras taken from mMobile and mPassword, the values doSure last read.
     */
    private void onFinish(String msg){
        showMsg(msg);

        Intent intent = new Intent();
        intent.putExtra("MOBILE",mMobile);
        intent.putExtra("PASSWORD", mPassword);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick updates tv_code after the screen is destroyed.
        if (mTimer != null) mTimer.cancel();
    }
}
