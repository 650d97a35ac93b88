/*
 * Loads the profile with user_info, fills the rows and keeps the phone number in mMobile. Tapping
 * a row opens an editor. The avatar goes through UploadHelper's dialog. Nickname, master and
 * signature open ApprenticeActivity with request codes 10, 11 and 12. The phone row opens binding
 * only when no number is known. Text edits come back through onActivityResult. Avatar uploads and
 * phone binding arrive as bus events on a subscription that is opened in initData and disposed in
 * onDestroy.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.modle.UserInfoModile;
import com.jalvinor.login.ui.BindPhoneActivity;
import com.jalvinor.upload.UploadHelper;
import com.sunfusheng.glideimageview.GlideImageView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 个人资料：头像、昵称、签名、师傅和手机号。每次修改成功都发出RxBean(8000, 1)，让我的页面重新加载
 */
public class UserInfoActivity extends BaseActivity {

    private GlideImageView iv_user_icon;
    private TextView tv_userid;
    private TextView tv_nick_name;
    private TextView tv_signature;
    private TextView tv_master;
    private TextView tv_mobile;
    /**
     * Holds the last loaded phone number. It is null before the first reply, which counts as
     * empty, so tapping the phone row at that point opens binding.
     */
    private String mMobile;
    /**
     * The bus subscription made in operateBus, kept so that onDestroy can dispose it.
     */
    private Disposable mBus;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        iv_user_icon = findViewById(R.id.iv_user_icon);
        tv_userid = findViewById(R.id.tv_userid);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_signature = findViewById(R.id.tv_signature);
        tv_master = findViewById(R.id.tv_master);
        tv_mobile = findViewById(R.id.tv_mobile);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_user_icon).setOnClickListener(this);
        findViewById(R.id.ll_nick_name).setOnClickListener(this);
        findViewById(R.id.ll_signature).setOnClickListener(this);
        findViewById(R.id.ll_master).setOnClickListener(this);
        findViewById(R.id.ll_mobile).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        operateBus();
        requestData();
    }

    private void requestData() {
        addDisposable(UserHelper.user_info(), new BaseObserver<UserInfoModile>() {
            @Override
            public void onSuccess(UserInfoModile o) {
                showInfo(o.getData());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    private void showInfo(UserInfoModile.DataBean bean) {
        // A reply without data leaves every row as it was.
        if (bean == null) {
            return;
        }
        iv_user_icon.loadCircleImage(bean.getHead_avatar(), R.mipmap.icon_user);
        // The int is turned into text because TextView.setText(int) would read it as a resource
        // id.
        tv_userid.setText("" + bean.getUser_id());
        tv_nick_name.setText(bean.getNick_name());
        tv_signature.setText(bean.getIdiograph());
        // Example: teacher_id 0 shows 未绑定, and 42 shows 42.
        tv_master.setText(bean.getTeacher_id() == 0 ? "未绑定" : "" + bean.getTeacher_id());
        mMobile = bean.getMobile();
        // A null or empty number shows 未绑定 and leaves the phone row tappable.
        tv_mobile.setText(TextUtils.isEmpty(mMobile) ? "未绑定" : mMobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_user_icon:
                UploadHelper.getInstance().showUploadDialog(this, 3);
                break;
            // The request code is ApprenticeActivity's TYPE, so onActivityResult knows the row.
            case R.id.ll_nick_name:
                ApprenticeActivity.newInstance(this, 10, 10);
                break;
            case R.id.ll_master:
                ApprenticeActivity.newInstance(this, 11, 11);
                break;
            case R.id.ll_signature:
                ApprenticeActivity.newInstance(this, 12, 12);
                break;
            case R.id.ll_mobile:
                // Type 3 makes BindPhoneActivity post RxBean(6011, 1) once the phone is bound.
                if (TextUtils.isEmpty(mMobile)) {
                    BindPhoneActivity.newInstance(this, 3);
                }
                // When a number is already bound, the tap does nothing.
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload helper gets every result first, cancelled or not; the checks below apply only
        // to the text rows.
        UploadHelper.getInstance().doResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        TextView row = null;
        // Only codes 10, 11 and 12 select a row. Any other code leaves row null, so no text is set
        // and nothing is posted. Example: code 12 with MODIFYMSG set writes that text into the
        // signature row.
        switch (requestCode) {
            case 10:
                row = tv_nick_name;
                break;
            case 11:
                row = tv_master;
                break;
            case 12:
                row = tv_signature;
                break;
        }
        if (row != null) {
            row.setText(data.getStringExtra("MODIFYMSG"));
            URxBus.get().post(new RxBean(8000, 1));
        }
    }

    /**
     * 8900 is the avatar upload: code 1 carries the new URL, code 2 the message. 6011 is a bound
     * phone.
     */
    private void operateBus() {
        // ofType keeps only RxBean events; anything else on the bus is skipped.
        mBus = URxBus.get().toFlowable().ofType(RxBean.class).subscribe(new Consumer<RxBean>() {
            @Override
            public void accept(@NonNull RxBean bean) throws Exception {
                if (bean.getType() == 8900 && bean.getCode() == 1) {
                    iv_user_icon.loadCircleImage(bean.getMsg(), R.mipmap.icon_user);
                    showMsg("修改成功!");
                    URxBus.get().post(new RxBean(8000, 1));
                } else if (bean.getType() == 8900) {
                    showMsg(bean.getMsg());
                } else if (bean.getType() == 6011 && bean.getCode() == 1) {
                    // The number is reloaded from the server rather than read from the event.
                    requestData();
                    URxBus.get().post(new RxBean(8000, 1));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // It is disposed before super, so the consumer stops touching this activity's views once
        // the activity is gone.
        mBus.dispose();
        super.onDestroy();
    }
}
