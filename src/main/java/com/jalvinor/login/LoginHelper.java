/*
 * Keeps the login state (mobile, password, token and user id) in the private "login"
 * SharedPreferences and reads it again on every call, so the singleton itself holds no account
 * data. The stored token alone decides whether the user counts as logged in. login() sends the
 * account through LoginManager, saves it on success and then posts the outcome on URxBus under
 * code 6000. The WeChat helpers build an IWXAPI registered with the app id from resources and send
 * an authorisation request, whose answer is handled elsewhere.
 */
package com.jalvinor.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UCompositeDisposable;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.login.api.LoginManager;
import com.jalvinor.login.modle.LoginModle;
import com.jalvinor.login.ui.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @FileName :  LoginHelper
 * @Description 登录状态：手机号、密码、token和用户id保存在SharedPreferences里
 */
public class LoginHelper {

    /**
     * Package name that isWeixinAvilible looks up in the PackageManager.
     */
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private static LoginHelper mInstance;

    /**
     * Lazily created; synchronized so that concurrent first callers share a single instance.
     */
    public static synchronized LoginHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LoginHelper();
        }
        return mInstance;
    }

    /**
     * Uses the application context, so callers need no Context; values written with apply() are
     * seen by later reads in the same process.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Each getter falls back to "" (or 0 for the user id) when nothing has been saved.
     */
    public String getmMobile() {
        return prefs().getString("mobile", "");
    }

    public String getmPassword() {
        return prefs().getString("password", "");
    }

    public String getmToken() {
        return prefs().getString("token", "");
    }

    public void setmToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public int getUserid() {
        return prefs().getInt("userid", 0);
    }

    public void setUserid(int userid) {
        prefs().edit().putInt("userid", userid).apply();
    }

    /**
     * 保存账号；token为空时保留当前的token
     */
    public void save(String mobile, String password, String token) {
        // Mobile and password are always overwritten, even with empty strings.
        SharedPreferences.Editor editor = prefs().edit()
                .putString("mobile", mobile)
                .putString("password", password);
        // For example, an answer with an empty token keeps the earlier token, so isLogin() stays
        // true.
        if (!TextUtils.isEmpty(token)) {
            editor.putString("token", token);
        }
        editor.apply();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getmToken());
    }

    /**
     * 未登录时打开登录页
     */
    public boolean isLogin(Context context) {
        // Opens the login screen as a side effect and returns false, so a caller can guard with a
        // single if (!isLogin(context)) return.
        if (isLogin()) {
            return true;
        }
        LoginActivity.newInstance(context);
        return false;
    }

    /**
     * 登录结果通过URxBus发送：RxBean(6000, 1)成功，RxBean(6000, 2, msg)失败
     */
    public void login(final String mobile, final String password) {
        // The subscription joins the shared UCompositeDisposable, and BaseObserver passes the
        // answer to onSuccess or onError.
        UCompositeDisposable.getInstance().addDisposable(LoginManager.login(mobile, password), new BaseObserver<LoginModle>() {
            @Override
            public void onSuccess(LoginModle modle) {
                // Saving comes before the post, so listeners of the 6000 event already read the
                // new token and mobile.
                save(mobile, password, modle.getToken());
                URxBus.get().post(new RxBean(6000, 1));
            }

            @Override
            public void onError(String errorMsg) {
                URxBus.get().post(new RxBean(6000, 2, errorMsg));
            }
        });
    }

    /**
     * An installed package returns its info; an absent one throws NameNotFoundException, which
     * maps to false.
     */
    public boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 微信授权登录，结果由WXEntryActivity接收
     */
    public void wxLogin() {
        // A fresh API object is built and registered on every login.
        IWXAPI api = getWXAPI();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    public IWXAPI getWXAPI() {
        Context context = BaseApplication.getContext();
        String appId = context.getString(R.string.wechat_app_id);
        // The true argument turns on the SDK's signature check; registerApp runs again on every
        // call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }
}
