/*
 * Declares the account, config and profile GET endpoints relative to base_url. Each method returns
 * an Observable of a Gson-parsed model, and LoginManager supplies the header and the content
 * string.
 */
package com.jalvinor.login.api;

import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.login.modle.LoginModle;
import com.jalvinor.login.modle.QQModle;
import com.jalvinor.login.modle.VersionModle;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the account calls; like UserService, every call is a GET that sends the
 * token in the xytoken header and its arguments in one content query parameter.
 */
public interface LoginService {

    @GET("web/login/get_code")
    Observable<BaseModle> getCode(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/login/register")
    Observable<BaseModle> register(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * The LoginModle answer carries the token that LoginHelper saves.
     */
    @GET("web/login/login")
    Observable<LoginModle> login(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/login/retrieve_password")
    Observable<BaseModle> retrieve_password(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/login/binding_phone")
    Observable<BaseModle> binding_phone(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/login/logout")
    Observable<BaseModle> logout(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * Takes a WeChat authorisation code in content and answers like a password login.
     */
    @GET("web/login/wx_login")
    Observable<LoginModle> wx_login(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * The config calls need no arguments but still take the header and content.
     */
    @GET("web/config/getqq")
    Observable<QQModle> getqq(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/config/version")
    Observable<VersionModle> version(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * Also called by UploadHelper to store an uploaded background or avatar URL.
     */
    @GET("web/user/user_save")
    Observable<BaseModle> user_save(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/user/bound_teacher")
    Observable<BaseModle> bound_teacher(@Header("xytoken") String xytoken, @Query("content") String content);
}
