/*
 * Shows the user's profile header above a fixed list of menu rows, and sends taps on either to
 * other screens. initView inflates the header once and adds it to the adapter, and initData builds
 * the five rows once and subscribes to the event bus. visiable, which pull-to-refresh also calls,
 * either fetches the profile through UserHelper.index and fills the header in showUserInfo, or
 * puts the header back to its logged-out placeholders. showUserInfo calls doExchange, and a
 * successful exchange triggers another refresh, so a gold balance above 1000 leads to a second
 * profile fetch.
 */
package com.jalvinor.happyheadline.user.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewFragment;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.ULog;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.common.util.UString;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.PersionCenterActivity;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.happyheadline.user.activity.AboutActivity;
import com.jalvinor.happyheadline.user.activity.ApprenticeListActivity;
import com.jalvinor.happyheadline.user.activity.AttentionActivity;
import com.jalvinor.happyheadline.user.activity.CollectListActivity;
import com.jalvinor.happyheadline.user.activity.FeedBackActivity;
import com.jalvinor.happyheadline.user.activity.InviteActivity;
import com.jalvinor.happyheadline.user.activity.MyWalletActivity;
import com.jalvinor.happyheadline.user.activity.ProblemActivity;
import com.jalvinor.happyheadline.user.activity.RevenueDetailActivity;
import com.jalvinor.happyheadline.user.activity.SettingActivity;
import com.jalvinor.happyheadline.user.activity.TaskActivity;
import com.jalvinor.happyheadline.user.activity.UserInfoActivity;
import com.jalvinor.happyheadline.user.activity.WithDrawActivity;
import com.jalvinor.happyheadline.user.adapter.UserItemAdapter;
import com.jalvinor.happyheadline.user.modle.UserItemBean;
import com.jalvinor.happyheadline.user.modle.UserModle;
import com.jalvinor.login.LoginHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 个人资料
 */
public class UserFragment extends BaseRecyclerViewFragment<UserItemAdapter, UserItemBean> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Built once in initData; the null check there keeps the rows and the bus subscription from
     * being created a second time if initData runs again.
     */
    private List<UserItemBean> lists;
    private View headView;
    private GlideImageView iv_user_icon;
    private TextView tv_userid;
    private TextView tv_profit_balance;
    private TextView tv_total;
    private TextView tv_today_money;
    private TextView tv_attention_mun;
    private TextView tv_fans_mun;
    private TextView tv_signer;
    /**
     * Last gold value written by showUserInfo, and read by doExchange right after it is set.
     */
    private int gold_balance;
    /**
     * Avatar URL handed to PersionCenterActivity; it stays null until a profile with a data block
     * has arrived.
     */
    private String mUserIcon;
    /**
     * The event bus subscription, kept so onDestroy can dispose it.
     */
    private Disposable mBus;

    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initView(View view) {

        initRecycleView();
        // The header is inflated and its views looked up only on the first call; later calls keep
        // the same header object and its bound views.
        if (headView == null) {
            headView = View.inflate(getContext(), R.layout.view_hearduser_layout2, null);
            //初始化头部
            initHeaderView();
            if (mAdapter != null) mAdapter.addHeaderView(headView);
        }
        // Taps on list rows go to onItemClick; taps on header views go to onClick.
        mAdapter.setOnItemClickListener(this);
    }

    /*初始化头部控件*/
    private void initHeaderView() {
        if (headView == null) {
            return;
        }
        iv_user_icon = headView.findViewById(R.id.iv_user_icon);
        tv_userid = headView.findViewById(R.id.tv_userid);
        tv_profit_balance = headView.findViewById(R.id.tv_profit_balance);
        tv_total = headView.findViewById(R.id.tv_total);
        tv_today_money = headView.findViewById(R.id.tv_today_money);
        tv_attention_mun = headView.findViewById(R.id.tv_attention_mun);
        tv_fans_mun = headView.findViewById(R.id.tv_fans_mun);
        tv_signer = headView.findViewById(R.id.tv_signer);

        // Every header target registers this fragment, so all header taps are dispatched by view
        // id in onClick.
        tv_userid.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
        headView.findViewById(R.id.ll_invite).setOnClickListener(this);
        headView.findViewById(R.id.ll_incomerecord).setOnClickListener(this);
        headView.findViewById(R.id.ll_withdraw).setOnClickListener(this);
        headView.findViewById(R.id.iv_setting).setOnClickListener(this);
        headView.findViewById(R.id.ll_wallet).setOnClickListener(this);
        headView.findViewById(R.id.ll_td).setOnClickListener(this);
        headView.findViewById(R.id.ll_lastmoney).setOnClickListener(this);
        headView.findViewById(R.id.ll_lebi).setOnClickListener(this);
        headView.findViewById(R.id.ll_user_attention).setOnClickListener(this);
        headView.findViewById(R.id.ll_user_fans).setOnClickListener(this);
        headView.findViewById(R.id.tv_persioncenter).setOnClickListener(this);
        tv_signer.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        if (lists == null) {
            lists = new ArrayList<>();
            // The order of these rows is the position order matched in onItemClick (0 task hall
            // through 4 beginner guide), so reordering or inserting rows needs the switch changed
            // to match.
            lists.add(new UserItemBean("任务大厅", "做任务获取更多奖励", true));
            lists.add(new UserItemBean("我的收藏", "查看自己收藏的段子"));
            lists.add(new UserItemBean("反馈意见", "提交有效建议获取额外奖励", true));
            lists.add(new UserItemBean("客服中心", "加入QQ群"));
            lists.add(new UserItemBean("新手指导", "了解更多赚钱方法"));
            setData(lists);
            // One bus subscription per fragment, disposed in onDestroy.
            operateBus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops the bus consumer from calling visiable or resetUserInfo on the
        // header after the fragment is destroyed.
        if (mBus != null) mBus.dispose();
    }

    @Override
    public void visiable() {
        if (LoginHelper.getInstance().isLogin()) {
            requestData();
        } else {
            // No request is started on this path, so the refresh spinner is stopped here; on the
            // logged-in path hideLoading ends it in showUserInfo or onError.
            if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
            resetUserInfo();
        }
    }

    /**
     * Writes placeholder text into each header view, so it relies on initHeaderView having run
     * first. It leaves mUserIcon and gold_balance at their last values.
     */
    private void resetUserInfo() {
        tv_userid.setText("登陆/注册");
        iv_user_icon.setImageResource(R.mipmap.icon_user);
        tv_today_money.setText("0.00");
        tv_profit_balance.setText("0");
        tv_attention_mun.setText("0");
        tv_fans_mun.setText("0");
        tv_total.setText("0");
        tv_signer.setText("暂无签名，请去编辑");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as the page becoming visible, so it also resets the
        // header when logged out.
        visiable();
    }

    private void showUserInfo(UserModle userModle) {
        // hideLoading runs before the null check, so the spinner stops even when the response has
        // no model.
        hideLoading();
        if (userModle == null) return;
        // The follow and fan counts are set before the data check, so a model whose data is null
        // updates only these two counts.
        tv_attention_mun.setText(userModle.getAttention_mun() + "");
        tv_fans_mun.setText(userModle.getFans_mun() + "");
        UserModle.DataBean bean = userModle.getData();
        if (bean == null) {
            return;
        }
        mUserIcon = bean.getHead_avatar();
        // The user id from the response is stored in LoginHelper, so each profile load updates it
        // there.
        LoginHelper.getInstance().setUserid(bean.getUser_id());
        iv_user_icon.loadCircleImage(bean.getHead_avatar(), R.color.color_placeholder);
        tv_userid.setText("ID:" + bean.getUser_id());
        // gold_balance must be assigned before doExchange, which reads the field. The label below
        // shows this pre-exchange value until the refresh after an exchange replaces it.
        gold_balance = bean.getGold_balance();
        doExchange();
        tv_profit_balance.setText(gold_balance + "");
        tv_total.setText("" + userModle.getInvite_mun());
        // A non-empty profit string is parsed with Double.valueOf, so text that is not a number
        // throws NumberFormatException here; an empty string shows "0.0" instead.
        tv_today_money.setText(TextUtils.isEmpty(bean.getProfit_balance()) ? "0.0" : UString.doubleToString(Double.valueOf(bean.getProfit_balance())));
        // An empty signature shows the same placeholder text as resetUserInfo().
        tv_signer.setText(TextUtils.isEmpty(bean.getIdiograph()) ? "暂无签名，请去编辑" : bean.getIdiograph());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The login check is made once for the tap and again inside each case before the activity
        // is started.
        if (LoginHelper.getInstance().isLogin(getActivity())) {
            switch (position) {
                case 0://任务大厅
                    if (LoginHelper.getInstance().isLogin(mActivity)) {
                        TaskActivity.newInstance(mActivity);
                    }
                    break;
                case 1:// 我的收藏
                    if (LoginHelper.getInstance().isLogin(mActivity)) {
                        CollectListActivity.newInstance(mActivity);
                    }
                    break;
                case 2:// 反馈意见
                    if (LoginHelper.getInstance().isLogin(mActivity)) {
                        FeedBackActivity.newInstance(mActivity);
                    }
                    break;
                case 3:// 客服中心
                    if (LoginHelper.getInstance().isLogin(mActivity)) {
                        AboutActivity.newInstance(mActivity);
                    }
                    break;
                case 4:// 新手指导
                    if (LoginHelper.getInstance().isLogin(mActivity)) {
                        ProblemActivity.newInstance(mActivity);
                    }
                    break;

            }
        }
    }

    @Override
    protected UserItemAdapter initAdapter() {
        return new UserItemAdapter();
    }

    /**
     * Settings is the only header target opened without a login check; ll_lebi and ll_lastmoney
     * open the same wallet screen as ll_wallet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_withdraw:
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    WithDrawActivity.newInstance(mActivity);
                }
                break;
            case R.id.ll_invite:
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    InviteActivity.newInstance(mActivity);
                }
                break;
            case R.id.iv_setting:
                SettingActivity.newInstance(mActivity);
                break;
            case R.id.tv_userid:
            case R.id.tv_signer:
            case R.id.iv_user_icon:
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    UserInfoActivity.newInstance(mActivity);
                }
                break;
            case R.id.ll_user_attention:// 我的关注
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    // The second argument selects the list: 0 here for the follow list, 1 below
                    // for the fan list.
                    AttentionActivity.newInstance(mActivity, 0);
                }
                break;
            case R.id.ll_user_fans:// 我的粉丝
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    AttentionActivity.newInstance(mActivity, 1);
                }
                break;
            case R.id.ll_incomerecord://累计收益
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    // The text currently shown in tv_today_money is passed on as it is, so a
                    // logged-out header passes "0.00" and a logged-in one passes the formatted
                    // profit.
                    RevenueDetailActivity.newInstance(mActivity, tv_today_money.getText().toString().trim());
                }
                break;
            case R.id.ll_wallet:// 我的钱包
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    MyWalletActivity.newInstance(mActivity);
                }
                break;
            case R.id.tv_persioncenter:// 个人主页
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    PersionCenterActivity.newInstance(mActivity, mUserIcon);
                }
                break;
            case R.id.ll_td:// 徒弟
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    ApprenticeListActivity.newInstance(mActivity);
                }
                break;
            case R.id.ll_lebi:// 乐比
            case R.id.ll_lastmoney:// 余额
                if (LoginHelper.getInstance().isLogin(mActivity)) {
                    MyWalletActivity.newInstance(mActivity);
                }
                break;

        }
    }

    private void operateBus() {
        // Each bus event is cast to RxBean. An object of any other type makes the cast throw,
        // which ends this subscription because no error consumer is given.
        mBus = URxBus.get().toFlowable().map(new Function<Object, RxBean>() {
            @Override
            public RxBean apply(@NonNull Object o) throws Exception {
                return (RxBean) o;
            }
        }).subscribe(new Consumer<RxBean>() {
            @Override
            public void accept(@NonNull RxBean bean) throws Exception {
                if (bean == null) return;
                // Type 6000 with code 1 shows the login toast and reloads after a 1000 ms delay.
                // Type 7000 resets the header whatever its code. Type 8000 with code 1 reloads at
                // once. Checks are independent ifs, not else-ifs.
                if (bean.getType() == 6000 && bean.getCode() == 1) {
                    showMsg("登录成功!");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            visiable();
                        }
                    }, 1000);
                }
                if (bean.getType() == 7000) {
                    showMsg("退出登录成功!");
                    resetUserInfo();
                }
                if (bean.getType() == 8000 && bean.getCode() == 1) {
                    visiable();
                }

            }
        });
    }


    /**
     * 金币超过1000时自动兑换
     */
    private void doExchange() {
        // The exchange runs only when logged in and the balance is strictly above 1000: 1000 does
        // nothing, 1001 triggers it. On success onRefresh leads through requestData and
        // showUserInfo back here, so the cycle ends once the refreshed balance is 1000 or less.
        if (LoginHelper.getInstance().isLogin(getActivity())) {
            if (gold_balance > 1000) {
                addDisposable(UserHelper.gold_exchange(), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle baseModle) {
                        onRefresh();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        }
    }

    private void requestData() {
        // The response goes to showUserInfo, which also fills the header and may start the gold
        // exchange.
        addDisposable(UserHelper.index(), new BaseObserver<UserModle>() {
            @Override
            public void onSuccess(UserModle o) {
                showUserInfo(o);
            }

            @Override
            public void onError(String msg) {
                // The header keeps its previous values; the refresh spinner stops and the message
                // is shown.
                ULog.e(msg);
                hideLoading();
                showMsg(msg);
            }
        });
    }

}
