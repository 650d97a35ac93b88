/*
 * Signs a user in with a mobile number and password, or hands off to WeChat, registration or
 * password recovery. Fields are prefilled from LoginHelper, and doLogin only validates input
 * before calling LoginHelper.login. The screen reacts to RxBean events of type 6000 on URxBus,
 * which operateBus subscribes to from initData and onDestroy disposes. Registration and recovery
 * open RegisterActivity for a result, and onActivityResult copies the returned number and password
 * into the fields.
 */
package com.jalvinor.login.ui;

import android.content.Context;
import android.content.Intent;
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
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UInputManager;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class LoginActivity extends BaseActivity {

    private TextView tv_login, tv_show_password;
    private ImageView iv_delete_mobile, iv_delete_password;
    private EditText et_mobile, et_password;
    /**
     * False means the password is masked; showPassword flips it on each tap of tv_show_password.
     */
    private boolean showPassword = false;
    /**
     * Bus subscription made in operateBus; kept so onDestroy can dispose it.
     */
    private Disposable mBus;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_login_activity;
    }

    @Override
    protected void initViews() {
        tv_login = findViewById(R.id.tv_login);
        iv_delete_mobile = findViewById(R.id.iv_delete_mobile);
        iv_delete_password = findViewById(R.id.iv_delete_password);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        tv_show_password = findViewById(R.id.tv_show_password);

        initViewStatus();

        iv_delete_password.setOnClickListener(this);
        iv_delete_mobile.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_show_password.setOnClickListener(this);
        findViewById(R.id.ll_find_password).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.ll_register).setOnClickListener(this);
    }

    /**
     * Unlike the other screens, these watchers only toggle delete icons and gate no button.
     */
    private void initViewStatus() {
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_delete_mobile.setVisibility(View.VISIBLE);
                } else {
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
                if (s.length() > 0) {
                    iv_delete_password.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_password.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed login screen no longer answers a later login.
        mBus.dispose();
    }

    @Override
    protected void initData() {
        // Setting the text fires the watchers, so the delete icons show when the stored values are
        // not empty.
        et_mobile.setText(LoginHelper.getInstance().getmMobile());
        et_password.setText(LoginHelper.getInstance().getmPassword());
        // Subscribing here, after the views exist, lets bus events call finish or showMsg at any
        // time until onDestroy.
        operateBus();
    }

    private void operateBus() {
        // Every object posted on the bus is cast to RxBean, so this stream relies on only RxBean
        // objects being posted.
        mBus = URxBus.get().toFlowable().map(new Function<Object, RxBean>() {
            @Override
            public RxBean apply(@NonNull Object o) throws Exception {
                return (RxBean) o;
            }
        }).subscribe(new Consumer<RxBean>() {
            @Override
            public void accept(@NonNull RxBean bean) throws Exception {
                if (bean == null) {
                    return;
                }

                // Only type 6000 is handled: code 1 closes the screen, code 2 shows the message
                // carried by the event, and any other code is ignored.
                if (bean.getType() == 6000) {
                    switch (bean.getCode()) {
                        case 1:
                            finish();
                            break;
                        case 2:
                            showMsg(bean.getMsg());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_delete_mobile) {
            et_mobile.setText("");
        } else if (v.getId() == R.id.iv_delete_password) {
            et_password.setText("");
        } else if (v.getId() == R.id.tv_login) {
            doLogin();
        } else if (v.getId() == R.id.tv_show_password) {
            showPassword();
        } else if (v.getId() == R.id.ll_find_password) {
            // Type 2 opens recovery and type 1 registration, both with request code 1, the value
            // onActivityResult checks.
            RegisterActivity.newInstance(this, 2, 1);
        } else if (v.getId() == R.id.ll_register) {
            RegisterActivity.newInstance(this, 1, 1);
        } else if (v.getId() == R.id.iv_wechat) {
            // WeChat login is started only when the client is installed; otherwise a message is
            // shown and nothing else happens.
            if (LoginHelper.getInstance().isWeixinAvilible(this)) {
                LoginHelper.getInstance().wxLogin();
            } else {
                showMsg("您还没有安装微信，请先安装微信客户端");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity answers request code 1 with the registered or recovered account.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            et_mobile.setText(data.getStringExtra("MOBILE"));
            et_password.setText(data.getStringExtra("PASSWORD"));
        }
    }

    private void showPassword() {
        // The flag is flipped first, so the first tap reveals the text and the second masks it.
        showPassword = !showPassword;
        if (showPassword) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // setSelection with the text length puts the caret at the end after the switch.
            et_password.setSelection(et_password.getText().toString().length());
            tv_show_password.setText("隐藏密码");
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(et_password.getText().toString().length());
            tv_show_password.setText("显示密码");
        }
    }

    private void doLogin() {
        // The keyboard is closed first, so it is hidden even when validation then stops the login.
        UInputManager.closeKeybord(et_mobile, mActivity);

        final String mobile = et_mobile.getText().toString().trim();
        final String password = et_password.getText().toString().trim();

        // Both values are trimmed, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            showMsg("手机号或密码不能为空！");
            return;
        }
        // This call returns nothing to the screen; it reacts only to type 6000 bus events, handled
        // in operateBus.
        LoginHelper.getInstance().login(mobile, password);
    }
}
