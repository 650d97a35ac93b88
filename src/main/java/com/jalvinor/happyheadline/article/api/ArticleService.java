/*
 * Retrofit generates the implementation from these annotations, and ArticleHelper is the shown
 * caller, supplying the token and the content string. Paths are relative to the base URL of the
 * Retrofit that builds this interface, and content is URL-encoded into the query string. Each
 * Observable emits the response body converted into the declared model class, or an error.
 */
package com.jalvinor.happyheadline.article.api;

import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.happyheadline.article.modle.ArticleDetailModle;
import com.jalvinor.happyheadline.article.modle.ArticleModle;
import com.jalvinor.happyheadline.article.modle.ArticleTitleModle;
import com.jalvinor.happyheadline.article.modle.CircleModle;
import com.jalvinor.happyheadline.article.modle.CommentModle;
import com.jalvinor.happyheadline.article.modle.MyCommentModle;
import com.jalvinor.happyheadline.article.modle.PersionInfoModle;
import com.jalvinor.happyheadline.article.modle.PostModle;
import com.jalvinor.happyheadline.article.modle.ReadModle;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the posts; like UserService, every call is a GET that sends the token in
 * the xytoken header and its arguments in one content query parameter.
 */
public interface ArticleService {

    /**
     * The path string, not the method name, selects the endpoint. Renaming a method only has to
     * match ArticleHelper, while editing a path changes the request itself.
     */
    @GET("web/article/articleessence")
    Observable<ArticleModle> articleessence(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/recommend_day")
    Observable<ArticleModle> recommend_day(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * seniority_details serves both the week and the month lists; only the type inside content
     * tells them apart.
     */
    @GET("web/article/seniority_details")
    Observable<ArticleModle> seniority_details(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * This is the only endpoint returning ArticleTitleModle.
     */
    @GET("web/article/article")
    Observable<ArticleTitleModle> article(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/articlelist")
    Observable<ArticleModle> articlelist(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/discover_newest")
    Observable<ArticleModle> discover_newest(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/discover_hot")
    Observable<ArticleModle> discover_hot(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/my_article")
    Observable<ArticleModle> my_article(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/ym_share")
    Observable<ArticleModle> ym_share(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * circle_list and circle_attention_list both return CircleModle and differ only in path.
     */
    @GET("web/article/circle_list")
    Observable<CircleModle> circle_list(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/circle_attention_list")
    Observable<CircleModle> circle_attention_list(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/circle_article")
    Observable<ArticleModle> circle_article(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/collect_list")
    Observable<ArticleModle> collect_list(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/articledetail")
    Observable<ArticleDetailModle> articledetail(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * Only like_post returns PostModle.
     */
    @GET("web/article/like_post")
    Observable<PostModle> like_post(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * details_collect receives only details_id inside content.
     */
    @GET("web/article/details_collect")
    Observable<BaseModle> details_collect(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/comment_lis")
    Observable<CommentModle> comment_lis(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * As GET requests, comment_add and reply_add carry reply_msg inside the URL query string, not
     * in a request body.
     */
    @GET("web/article/comment_add")
    Observable<BaseModle> comment_add(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/reply_add")
    Observable<BaseModle> reply_add(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/comment_post")
    Observable<BaseModle> comment_post(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * my_comment returns MyCommentModle and personal_center returns PersionInfoModle; the helper
     * sends user_id to both.
     */
    @GET("web/article/my_comment")
    Observable<MyCommentModle> my_comment(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/personal_center")
    Observable<PersionInfoModle> personal_center(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/reward")
    Observable<BaseModle> reward(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * read_record returns ReadModle, while accounts and backtrack below return only BaseModle.
     */
    @GET("web/article/read_record")
    Observable<ReadModle> read_record(@Header("xytoken") String xytoken, @Query("content") String content);

    /**
     * accounts and backtrack receive content built from the same four keys and differ in path.
     */
    @GET("web/article/accounts")
    Observable<BaseModle> accounts(@Header("xytoken") String xytoken, @Query("content") String content);

    @GET("web/article/backtrack")
    Observable<BaseModle> backtrack(@Header("xytoken") String xytoken, @Query("content") String content);
}
