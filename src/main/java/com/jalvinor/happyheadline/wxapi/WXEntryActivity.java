/*
 * Receives the WeChat SDK's callbacks. handleIntent, called from onCreate or onNewIntent,
 * dispatches to onReq or onResp, and the activity closes when the SDK does not handle the intent.
 * Only a successful SendAuth response goes further: its code is sent to wxLogin. On success the
 * token is stored, RxBean(6000, 1) is posted and phone binding may open. On failure RxBean(6000,
 * 2) is posted with the message. Each callback ends in finish.
 */
package com.jalvinor.happyheadline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UCompositeDisposable;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.api.LoginManager;
import com.jalvinor.login.modle.LoginModle;
import com.jalvinor.login.ui.BindPhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * @FileName :  WXEntryActivity
 * @Description 微信授权的回调：用code向服务器换取token，完成登录；账号还没有手机号时去绑定
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginHelper.getInstance().getWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent when this activity is reused.
        setIntent(intent);
        if (!LoginHelper.getInstance().getWXAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or non-login responses close the activity without posting any event.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The request is added to the shared UCompositeDisposable instance rather than tied to
        // this activity, which finishes inside the callbacks.
        UCompositeDisposable.getInstance().addDisposable(LoginManager.wxLogin(((SendAuth.Resp) resp).code), new BaseObserver<LoginModle>() {
            @Override
            public void onSuccess(LoginModle modle) {
                // The token is stored first, so it is already set when the 6000 event is posted.
                LoginHelper.getInstance().setmToken(modle.getToken());
                URxBus.get().post(new RxBean(6000, 1));
                // first_tyoe 1: the account has no phone yet
                if (modle.getFirst_tyoe() == 1) {
                    // Type 3 is the same binding mode that UserInfoActivity uses for its phone
                    // row.
                    BindPhoneActivity.newInstance(WXEntryActivity.this, 3);
                }
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                URxBus.get().post(new RxBean(6000, 2, errorMsg));
                finish();
            }
        });
    }
}
