/*
 * Static entry points for the account, config and profile calls. Each method packs its arguments
 * into one JSON string with content(), adds the stored token through token() and calls the cached
 * LoginService, returning an Observable for the caller to subscribe to. create() builds Retrofit
 * services against the base_url resource, and UploadHelper also uses it for its own interface.
 */
package com.jalvinor.login.api;

import com.google.gson.JsonObject;
import com.jalvinor.common.BaseApplication;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.login.R;
import com.jalvinor.login.modle.LoginModle;
import com.jalvinor.login.modle.QQModle;
import com.jalvinor.login.modle.VersionModle;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @FileName :  LoginManager
 * @Description 账号相关的请求；参数以一个JSON对象放在content里
 */
public class LoginManager {

    /**
     * Built once by service() and reused for every call.
     */
    private static LoginService mService;

    /**
     * Retrofit service against the base URL of the string resource base_url.
     */
    public static <T> T create(Class<T> service) {
        // A new Retrofit instance is built on each call. Gson parses the answers, and the RxJava2
        // adapter makes each method return an Observable. Retrofit requires the base URL to end
        // with "/".
        return new Retrofit.Builder()
                .baseUrl(BaseApplication.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * The arguments as one JSON object, given as name, value pairs.
     */
    public static String content(Object... pairs) {
        // For example, content("mobile", "138", "type", 1) gives {"mobile":"138","type":1}.
        // Numbers stay JSON numbers, other values become strings and null becomes "". A trailing
        // name with no value is dropped, and no arguments gives "{}". Each name must be a String
        // or the cast throws.
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Number) {
                json.addProperty((String) pairs[i], (Number) value);
            } else {
                json.addProperty((String) pairs[i], value == null ? "" : value.toString());
            }
        }
        return json.toString();
    }

    /**
     * Returns "" when nobody is logged in; it is still sent as the xytoken header.
     */
    public static String token() {
        return LoginHelper.getInstance().getmToken();
    }

    /**
     * Synchronized lazy creation, so every caller shares one service.
     */
    private static synchronized LoginService service() {
        if (mService == null) {
            mService = create(LoginService.class);
        }
        return mService;
    }

    /**
     * @param type 1 注册/绑定手机，2 找回密码
     */
    public static Observable<BaseModle> getCode(String mobile, int type) {
        // type goes out as a JSON number.
        return service().getCode(token(), content("mobile", mobile, "type", type));
    }

    public static Observable<BaseModle> verifyRegister(String mobile, String code, String password) {
        return service().register(token(), content("mobile", mobile, "code", code, "password", password));
    }

    public static Observable<LoginModle> login(String mobile, String password) {
        return service().login(token(), content("mobile", mobile, "password", password));
    }

    public static Observable<BaseModle> retrieve_password(String mobile, String code, String password) {
        return service().retrieve_password(token(), content("mobile", mobile, "code", code, "password", password));
    }

    public static Observable<BaseModle> binding_phone(String mobile, String code) {
        return service().binding_phone(token(), content("mobile", mobile, "code", code));
    }

    /**
     * logout, getqq and version send an empty "{}" content.
     */
    public static Observable<BaseModle> logout() {
        return service().logout(token(), content());
    }

    /**
     * 用微信授权的code换取登录token
     */
    public static Observable<LoginModle> wxLogin(String code) {
        // Returns the same LoginModle as a password login.
        return service().wx_login(token(), content("code", code));
    }

    public static Observable<QQModle> getqq() {
        return service().getqq(token(), content());
    }

    public static Observable<VersionModle> version() {
        return service().version(token(), content());
    }

    /**
     * 保存个人资料，空的项不修改
     */
    public static Observable<BaseModle> user_save(String nick_name, String head_avatar, String background, String signature) {
        // A null argument also becomes "" through content(); UploadHelper fills only one of the
        // two picture fields.
        return service().user_save(token(), content("nick_name", nick_name, "head_avatar", head_avatar,
                "background", background, "signature", signature));
    }

    /**
     * 绑定师傅
     *
     * @param first_id 师傅的用户id
     */
    public static Observable<BaseModle> bound_teacher(String first_id) {
        // first_id is a String, so it is sent as a JSON string rather than a number.
        return service().bound_teacher(token(), content("first_id", first_id));
    }
}
