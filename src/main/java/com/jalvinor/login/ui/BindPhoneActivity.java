/*
 * Binds a mobile number in two steps. First, getCode sends the typed number for a code and, on
 * success, starts a sixty-second countdown. Then doSure submits that same number with the typed
 * code. getCode stores the number in mMobile and doSure reuses it, so a code request must come
 * first. On a successful bind the number is saved through LoginHelper, and when the screen was
 * opened with type 3 a bus event is posted before it closes.
 */
package com.jalvinor.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.R;
import com.jalvinor.login.api.LoginManager;

public class BindPhoneActivity extends BaseActivity {

    private TextView tv_code;
    private ImageView iv_delete_mobile, iv_delete_code;
    private EditText et_mobile, et_code;
    private CountDownTimer mTimer;
    private String mMobile;
    /**
     * Read from the TYPE extra in initData; only the value 3 changes behaviour, by adding a bus
     * event after binding.
     */
    private int mType = 0;


    /**
     * Opens the screen with type 0, which binds without posting any bus event.
     */
    public static void newInstance(Context context) {
        newInstance(context, 0);
    }

    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        tv_code = findViewById(R.id.tv_code);
        iv_delete_mobile = findViewById(R.id.iv_delete_mobile);
        iv_delete_code = findViewById(R.id.iv_delete_code);
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);

        // The watchers react only to later edits, so until the first change the code button keeps
        // whatever enabled state the layout gives it.
        initViewStatus();

        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_delete_mobile.setOnClickListener(this);
        iv_delete_code.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            doSure();
        } else if (v.getId() == R.id.tv_code) {
            getCode();
        } else if (v.getId() == R.id.iv_delete_mobile) {
            et_mobile.setText("");
        } else if (v.getId() == R.id.iv_delete_code) {
            et_code.setText("");
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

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
                // An empty number disables the code button; getCode still checks after trimming,
                // since a field of spaces alone enables the button.
                if (s.length() > 0) {
                    iv_delete_mobile.setVisibility(View.VISIBLE);
                    tv_code.setEnabled(true);
                } else {
                    tv_code.setEnabled(false);
                    iv_delete_mobile.setVisibility(View.GONE);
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
                if (s.length() > 0) {
                    iv_delete_code.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_code.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setCodeViewStatus() {
        // Sixty-second countdown with one-second ticks, so millisUntilFinished = 59000 shows 59.
        // Each tick disables the button again, because typing in the mobile field re-enables it
        // through the watcher. Only onFinish leaves it enabled.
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

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("TYPE", 0);
    }

    private void getCode() {
        // Stored in the field rather than a local because doSure binds this number, not whatever
        // the field holds later.
        mMobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            showMsg("手机号不能为空！请检查");
            return;
        }
        // The code request always passes 1 as its second argument, whatever mType is.
        addDisposable(LoginManager.getCode(mMobile, 1), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                // The countdown starts only after the request succeeds, so after an error the
                // button stays enabled for another try.
                setCodeViewStatus();
                showMsg(o.getMsg());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    private void doSure() {
        final String code = et_code.getText().toString().trim();
        // Uses mMobile as captured by the last getCode tap, so edits to the number field
        // afterwards are not sent; the code is sent as typed, even when empty.
        addDisposable(LoginManager.binding_phone(mMobile, code), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                // The second argument is the single character at index 5 of the number, e.g.
                // 13812345678 gives 3; a number shorter than six characters makes substring throw
                // StringIndexOutOfBoundsException.
                LoginHelper.getInstance().save(mMobile, mMobile.substring(5, 6), "");
                showMsg(o.getMsg());
                // Type 3 posts an RxBean with type 6011 and code 1 on URxBus before closing;
                // LoginActivity's bus listener reacts only to type 6000, so it ignores this event.
                if (mType == 3) {
                    URxBus.get().post(new RxBean(6011, 1));
                }
                finish();
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch this screen's views after it is
        // destroyed.
        if (mTimer != null) mTimer.cancel();
    }
}
