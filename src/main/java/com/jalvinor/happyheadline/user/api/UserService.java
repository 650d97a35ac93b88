/*
 * Retrofit declarations for the user and info endpoints. Each method is an HTTP GET that sends the
 * token in the "xytoken" header and puts every parameter into a single "content" query value. The
 * response is parsed into the model named in the return type and wrapped in an RxJava Observable,
 * which starts the request when subscribed. Relative paths resolve against the base URL of the
 * Retrofit instance that builds this interface.
 */
package com.jalvinor.happyheadline.user.api;

import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.happyheadline.user.modle.ApprenticeModle;
import com.jalvinor.happyheadline.user.modle.AttentionModel;
import com.jalvinor.happyheadline.user.modle.DyContentModle;
import com.jalvinor.happyheadline.user.modle.DynamicsModle;
import com.jalvinor.happyheadline.user.modle.IncomeRecordModle;
import com.jalvinor.happyheadline.user.modle.InviteModle;
import com.jalvinor.happyheadline.user.modle.TaskModle;
import com.jalvinor.happyheadline.user.modle.UserInfoModile;
import com.jalvinor.happyheadline.user.modle.UserModle;
import com.jalvinor.happyheadline.user.modle.WalletModle;
import com.jalvinor.happyheadline.user.modle.WithDrawModle;
import com.jalvinor.happyheadline.user.modle.WithDrawRecordModle;
import com.jalvinor.happyheadline.user.modle.WithDrawResultModle;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface UserService {

    /**
     * Returns a plain BaseModle, which carries only the shared response fields, with no
     * endpoint-specific data.
     */
    @GET("web/user/add_contribute")
    Observable<BaseModle> add_contribute(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/attention")
    Observable<BaseModle> attention(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/attention_del")
    Observable<BaseModle> attention_del(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/attention_list")
    Observable<AttentionModel> attention_list(@Header("xytoken") String xytoken,@Query("content") String content );

    /**
     * Returns WithDrawRecordModle, the model whose getData list the withdrawal record screen
     * binds.
     */
    @GET("web/user/bill")
    Observable<WithDrawRecordModle> bill(@Header("xytoken") String xytoken, @Query("content") String content );

    @GET("web/info/d_content")
    Observable<DyContentModle> d_content(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/info/dynamics")
    Observable<DynamicsModle> dynamics(@Header("xytoken") String xytoken,@Query("content") String content );

    /**
     * Because of the leading slash, Retrofit resolves this path from the host root and drops any
     * path part of the base URL, unlike the relative paths around it.
     */
    @GET("/web/User/feedback")
    Observable<BaseModle> feedback(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web//config/first")
    Observable<BaseModle> first(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/gold_exchange")
    Observable<BaseModle> gold_exchange(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/income_record?")
    Observable<IncomeRecordModle> income_record(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/index")
    Observable<UserModle> index(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/invite")
    Observable<InviteModle> invite(@Header("xytoken") String xytoken,@Query("content") String content );

    /**
     * Returns ApprenticeModle. Its rows are the kind of data ApprenticeAdapter binds as
     * ApprenticeBean items.
     */
    @GET("web/user/invite_list")
    Observable<ApprenticeModle> invite_list(@Header("xytoken") String xytoken,@Query("content") String content );

    /**
     * money returns WithDrawResultModle and money_view returns WithDrawModle, and both use the
     * "User" path segment as written.
     */
    @GET("web/User/money")
    Observable<WithDrawResultModle> money(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/User/money_view")
    Observable<WithDrawModle> money_view(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/my_wallet")
    Observable<WalletModle> my_wallet(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/sign")
    Observable<BaseModle> sign(@Header("xytoken") String xytoken,@Query("content") String content );

    /**
     * Returns TaskModle, the source of the task rows that TaskAdapter renders.
     */
    @GET("web/user/task_list")
    Observable<TaskModle> task_list(@Header("xytoken") String xytoken,@Query("content") String content );

    @GET("web/user/user_info")
    Observable<UserInfoModile> user_info(@Header("xytoken") String xytoken,@Query("content") String content );

}
