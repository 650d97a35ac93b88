/*
 * Static entry points for every post request. Each method builds its arguments with
 * LoginManager.content from alternating key and value arguments, reads the current token with
 * token(), and passes both to one shared ArticleService. The returned Observable is the Retrofit
 * call itself: callers choose the threads and subscribe, and nothing is sent before that. Because
 * token() runs when the helper method is called, an Observable kept and subscribed later still
 * carries the token from that moment.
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

import static com.jalvinor.login.api.LoginManager.content;
import static com.jalvinor.login.api.LoginManager.create;
import static com.jalvinor.login.api.LoginManager.token;

/**
 * 帖子相关的请求；参数以一个JSON对象放在content里
 */
public class ArticleHelper {

    private static ArticleService mService;

    /**
     * Created through LoginManager.create on first use and reused afterwards. The method is
     * synchronized so that two threads calling at once cannot build two services.
     */
    private static synchronized ArticleService service() {
        if (mService == null) {
            mService = create(ArticleService.class);
        }
        return mService;
    }

    /**
     * 首页精华
     */
    public static Observable<ArticleModle> articleessence(int page) {
        // page is sent as given, with no range check; articleessence(2) sends the single pair
        // page=2.
        return service().articleessence(token(), content("page", page));
    }

    /**
     * 近一天
     */
    public static Observable<ArticleModle> recommend_day(int page) {
        return service().recommend_day(token(), content("page", page));
    }

    /**
     * 近一周 week / 近一月 month
     */
    public static Observable<ArticleModle> seniority_details(String type, int page) {
        // Two pairs are sent in this order; seniority_details("week", 1) gives type=week, then
        // page=1.
        return service().seniority_details(token(), content("type", type, "page", page));
    }

    /**
     * 资讯的分类
     */
    public static Observable<ArticleTitleModle> article() {
        // Called with no key and value pairs, as are circle_list and circle_attention_list.
        return service().article(token(), content());
    }

    /**
     * 一个分类的帖子
     */
    public static Observable<ArticleModle> articlelist(int category_id, int page) {
        // For example, articlelist(5, 1) sends category_id=5 and page=1.
        return service().articlelist(token(), content("category_id", category_id, "page", page));
    }

    /**
     * 发现_最新
     */
    public static Observable<ArticleModle> discover_newest(int page) {
        return service().discover_newest(token(), content("page", page));
    }

    /**
     * 发现_热门
     */
    public static Observable<ArticleModle> discover_hot(int page) {
        return service().discover_hot(token(), content("page", page));
    }

    /**
     * 一个用户的帖子
     */
    public static Observable<ArticleModle> my_article(int user_id, int page) {
        // my_article and ym_share take the same user_id and page pair and both return an
        // ArticleModle page. Only the endpoint differs.
        return service().my_article(token(), content("user_id", user_id, "page", page));
    }

    /**
     * 一个用户的分享
     */
    public static Observable<ArticleModle> ym_share(int user_id, int page) {
        return service().ym_share(token(), content("user_id", user_id, "page", page));
    }

    /**
     * 全部圈子
     */
    public static Observable<CircleModle> circle_list() {
        return service().circle_list(token(), content());
    }

    /**
     * 关注的圈子
     */
    public static Observable<CircleModle> circle_attention_list() {
        return service().circle_attention_list(token(), content());
    }

    /**
     * 圈子的帖子，type 为 hot 或 news
     */
    public static Observable<ArticleModle> circle_article(int circle_id, String type, int page) {
        // Three pairs are sent in the order circle_id, type, page. type is forwarded unchanged,
        // with no mapping of its value.
        return service().circle_article(token(), content("circle_id", circle_id, "type", type, "page", page));
    }

    /**
     * 收藏的帖子
     */
    public static Observable<ArticleModle> collect_list(int page) {
        return service().collect_list(token(), content("page", page));
    }

    /**
     * 帖子详情
     */
    public static Observable<ArticleDetailModle> articledetail(int details_id) {
        return service().articledetail(token(), content("details_id", details_id));
    }

    /**
     * 顶 1 / 踩 2
     */
    public static Observable<PostModle> like_post(int details_id, int type) {
        // type is forwarded as given; values other than 1 and 2 are not rejected here.
        return service().like_post(token(), content("details_id", details_id, "type", type));
    }

    /**
     * 收藏
     */
    public static Observable<BaseModle> details_collect(int details_id) {
        return service().details_collect(token(), content("details_id", details_id));
    }

    /**
     * 帖子的评论和回复
     */
    public static Observable<CommentModle> comment_lis(int details_id, int page) {
        return service().comment_lis(token(), content("details_id", details_id, "page", page));
    }

    /**
     * 评论
     */
    public static Observable<BaseModle> comment_add(int details_id, String reply_msg) {
        return service().comment_add(token(), content("details_id", details_id, "reply_msg", reply_msg));
    }

    /**
     * 回复一条评论
     */
    public static Observable<BaseModle> reply_add(int comment_id, int by_user_id, String by_nick_name, String reply_msg) {
        // Four pairs are sent in the order comment_id, by_user_id, by_nick_name, reply_msg, with
        // the text values passed through as given.
        return service().reply_add(token(), content("comment_id", comment_id, "by_user_id", by_user_id, "by_nick_name", by_nick_name, "reply_msg", reply_msg));
    }

    /**
     * 评论点赞
     */
    public static Observable<BaseModle> comment_post(int comment_id, int type) {
        return service().comment_post(token(), content("comment_id", comment_id, "type", type));
    }

    /**
     * 一个用户的回复
     */
    public static Observable<MyCommentModle> my_comment(int user_id, int page) {
        return service().my_comment(token(), content("user_id", user_id, "page", page));
    }

    /**
     * 个人主页
     */
    public static Observable<PersionInfoModle> personal_center(int user_id) {
        return service().personal_center(token(), content("user_id", user_id));
    }

    /**
     * 打赏作者乐币
     */
    public static Observable<BaseModle> reward(int gold, int details_id) {
        // gold comes first, then details_id; reward(10, 7) sends gold=10 and details_id=7.
        return service().reward(token(), content("gold", gold, "details_id", details_id));
    }

    /**
     * 阅读记录
     */
    public static Observable<ReadModle> read_record(int details_id) {
        return service().read_record(token(), content("details_id", details_id));
    }

    /**
     * 阅读奖励结算
     */
    public static Observable<BaseModle> accounts(String view_id, int touch_track_num, int gravity_num, int time) {
        // accounts takes touch_track_num before gravity_num, while backtrack below takes
        // gravity_num first. Both send the same four keys, so a caller that swaps the two int
        // arguments swaps which key gets which count.
        return service().accounts(token(), content("view_id", view_id, "touch_track_num", touch_track_num, "gravity_num", gravity_num, "time", time));
    }

    /**
     * 离开时的阅读时长
     */
    public static Observable<BaseModle> backtrack(String view_id, int gravity_num, int touch_track_num, int time) {
        // Uses the same keys as accounts, with gravity_num before touch_track_num both in the
        // signature and in the pairs sent.
        return service().backtrack(token(), content("view_id", view_id, "gravity_num", gravity_num, "touch_track_num", touch_track_num, "time", time));
    }
}
