/*
 * Wraps user-related server calls in static methods. Each one reads the current login token, packs
 * its arguments into a content value as alternating keys and values, and returns the Observable
 * from one lazily created UserService. Callers such as the activities here subscribe through
 * addDisposable. Because token() is evaluated when a helper is called, a token set later does not
 * reach an Observable that was already built.
 */
package com.jalvinor.happyheadline.user;

import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.happyheadline.user.api.UserService;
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

import static com.jalvinor.login.api.LoginManager.content;
import static com.jalvinor.login.api.LoginManager.create;
import static com.jalvinor.login.api.LoginManager.token;

/**
 * 用户相关的请求；参数以一个JSON对象放在content里
 */
public class UserHelper {

    /**
     * Shared by all helpers and created on first use by service().
     */
    private static UserService mService;

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at the
     * same time for the first time still end up with a single UserService.
     */
    private static synchronized UserService service() {
        if (mService == null) {
            mService = create(UserService.class);
        }
        return mService;
    }

    /**
     * 投稿
     */
    public static Observable<BaseModle> add_contribute(String title, String content, String litpic, int category_id) {
        // Keys and values alternate; category_id is sent as a number, while the other three fields
        // are strings.
        return service().add_contribute(token(), content("title", title, "content", content, "litpic", litpic, "category_id", category_id));
    }

    /**
     * 关注
     */
    public static Observable<BaseModle> attention(int user_id) {
        return service().attention(token(), content("user_id", user_id));
    }

    /**
     * 取消关注
     */
    public static Observable<BaseModle> attention_del(int user_id) {
        return service().attention_del(token(), content("user_id", user_id));
    }

    /**
     * 1 关注的人 / 2 粉丝
     */
    public static Observable<AttentionModel> attention_list(int type) {
        // type selects which list comes back, as the comment above says; other values are passed
        // through without any check.
        return service().attention_list(token(), content("type", type));
    }

    /**
     * 提现记录
     */
    public static Observable<WithDrawRecordModle> bill(String type, int page) {
        // Both type and page are passed as given; type is a string here, unlike attention_list's
        // int.
        return service().bill(token(), content("type", type, "page", page));
    }

    /**
     * 一篇帮助
     */
    public static Observable<DyContentModle> d_content(int id) {
        return service().d_content(token(), content("id", id));
    }

    /**
     * 帮助列表
     */
    public static Observable<DynamicsModle> dynamics(int type) {
        return service().dynamics(token(), content("type", type));
    }

    /**
     * 反馈意见
     */
    public static Observable<BaseModle> feedback(String contact, String content) {
        return service().feedback(token(), content("contact", contact, "content", content));
    }

    /**
     * 乐币兑换余额
     */
    public static Observable<BaseModle> gold_exchange() {
        // content() is called with no key-value pairs, as in every helper here that takes no
        // arguments.
        return service().gold_exchange(token(), content());
    }

    /**
     * 收入记录
     */
    public static Observable<IncomeRecordModle> income_record(String type, int page) {
        return service().income_record(token(), content("type", type, "page", page));
    }

    /**
     * 我的页
     */
    public static Observable<UserModle> index() {
        return service().index(token(), content());
    }

    /**
     * 邀请页
     */
    public static Observable<InviteModle> invite() {
        return service().invite(token(), content());
    }

    /**
     * 徒弟列表
     */
    public static Observable<ApprenticeModle> invite_list(int page) {
        return service().invite_list(token(), content("page", page));
    }

    /**
     * 提现
     */
    public static Observable<WithDrawResultModle> money(int money) {
        // money is one of the whole amounts from money_view's list, and WithDrawActivity only
        // calls this with a nonzero pick.
        return service().money(token(), content("money", money));
    }

    /**
     * 提现金额和余额
     */
    public static Observable<WithDrawModle> money_view() {
        return service().money_view(token(), content());
    }

    /**
     * 钱包
     */
    public static Observable<WalletModle> my_wallet() {
        return service().my_wallet(token(), content());
    }

    /**
     * 签到
     */
    public static Observable<BaseModle> sign() {
        // The reply is a plain BaseModle, so TaskActivity refreshes afterwards to show the new
        // sign state.
        return service().sign(token(), content());
    }

    /**
     * 任务列表
     */
    public static Observable<TaskModle> task_list() {
        return service().task_list(token(), content());
    }

    /**
     * 个人资料
     */
    public static Observable<UserInfoModile> user_info() {
        return service().user_info(token(), content());
    }
}
