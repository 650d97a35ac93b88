/*
 * Shows one article or video in detail: a header view holds the title, the web or native video
 * content, a comment preview and action buttons, while the recycler list below holds related items
 * from the same detail request. initViews reads the launch extras, builds the header, starts the
 * detail request and wires the bottom bar, then starts the reading timer, the accelerometer and
 * the event bus subscription; initData loads the first comments. Reading is tracked in steps that
 * share state: a 2 second delay registers a read, the reply's settle time drives a second timer
 * that claims the reward, and onDestroy reports the elapsed time. Scroll stops and phone movements
 * are counted into gravity_num and touch_track_num, which both reports send.
 */
package com.jalvinor.happyheadline.article.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.ULog;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.common.util.UToastDialog;
import com.jalvinor.common.view.DialogHelper;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.WebHelper;
import com.jalvinor.happyheadline.article.adapter.ArticleDetailListAdapter;
import com.jalvinor.happyheadline.article.adapter.CommentAdapter;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.ArticleDetailModle;
import com.jalvinor.happyheadline.article.modle.CommentModle;
import com.jalvinor.happyheadline.article.modle.PostModle;
import com.jalvinor.happyheadline.article.modle.ReadModle;
import com.jalvinor.happyheadline.user.UserHelper;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.share.ShareHelper;
import com.jalvinor.uvedio.JZVideoPlayerStandard;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements SensorEventListener so accelerometer events can count phone movement, and
 * OnPlayListener so the native player can report the end of playback through playFinish.
 */
public class ArticleDetailActivity extends BaseRecyclerViewActivity<ArticleDetailListAdapter, ArticleBean> implements SensorEventListener, JZVideoPlayerStandard.OnPlayListener {

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();
    private View headView;
    private WebView wb_content;
    private CommentAdapter commentAdapter;
    private TextView tv_title;
    private JZVideoPlayerStandard jzVideoPlayerStandard;
    private View rl_vedio;
    private View ll_vedio_control;
    /**
     * Countdown that opens the next item after native playback ends; it is null when not running,
     * which cancelNextTimer relies on.
     */
    private CountDownTimer timer;
    private TextView tv_playnext;
    private GlideImageView iv_user_portrait;
    private TextView tv_attention;
    /**
     * Author id from the detail response; it stays 0 until that response arrives, and doAttention
     * does nothing while it is 0.
     */
    private int user_id;
    private int post_type;
    private View ll_comment;
    private int collect_type;
    /**
     * Comment count shown on the bottom bar badge; it starts from the launch extra and rises
     * through bus events.
     */
    private int comment_num;
    private ImageView iv_save;
    private TextView tv_comment_count;
    private ImageView iv_cai;
    private ImageView iv_ding;
    private int mArticleid;
    /**
     * Both counters start at 1: gravity_num grows each time scrolling comes to rest and
     * touch_track_num each time the accelerometer reports movement, and both go to the read
     * reports.
     */
    private int gravity_num = 1;
    private int touch_track_num = 1;
    /**
     * Read record id taken from the read_record reply; it stays null until that call succeeds, and
     * closeRead sends it as it is.
     */
    private String view_id;
    /**
     * Reading timer, first holding the 2 second delay of initRead and later the settle countdown
     * of stopRead; each sets it to null when it finishes, so onStop only cancels a live one.
     */
    private CountDownTimer mTimer;
    private String user_portrait;
    private Disposable mBus;

    /**
     * Set when the detail request starts; closeRead measures the reading time from it.
     */
    private long startTime;

    /**
     * Starts the screen; the extra keys must match the ones read in initViews, where each numeric
     * extra falls back to 0 when missing.
     */
    public static void newInstance(Context context, int articleid, String user_portrait, int post_type, int collect_type, int comment_num) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("ARTICLEID", articleid);
        intent.putExtra("USER_PORTRAIT", user_portrait);
        intent.putExtra("POST_TYPE", post_type);
        intent.putExtra("COLLECT_TYPE", collect_type);
        intent.putExtra("COMMENT_NUM", comment_num);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initViews() {
        // The id has to be read before initHeader and requestData run, because the comment click
        // listener and the detail request both use mArticleid.
        mArticleid = getIntent().getIntExtra("ARTICLEID", 0);
        // initHeader adds the header to mAdapter only when mAdapter exists, so the recycler setup
        // has to come first.
        initRecycleView();
        initHeader();
        requestData();
        findViewById(R.id.iv_return).setOnClickListener(this);
        mArticleid = getIntent().getIntExtra("ARTICLEID", 0);
        post_type = getIntent().getIntExtra("POST_TYPE", 0);
        collect_type = getIntent().getIntExtra("COLLECT_TYPE", 0);
        comment_num = getIntent().getIntExtra("COMMENT_NUM", 0);
        user_portrait = getIntent().getStringExtra("USER_PORTRAIT");
        iv_user_portrait = findViewById(R.id.iv_user_portrait);
        // The portrait URL comes from the extra, and the bundled user icon is passed as the
        // placeholder.
        iv_user_portrait.loadCircleImage(user_portrait, R.mipmap.icon_user);
        tv_attention = findViewById(R.id.tv_attention);
        tv_attention.setOnClickListener(this);

        iv_save = findViewById(R.id.iv_save);
        iv_cai = findViewById(R.id.iv_cai);
        iv_ding = findViewById(R.id.iv_ding);

        tv_comment_count = findViewById(R.id.tv_comment_count);
        // Badge rule: 0 or less hides it, above 99 shows "99+", anything else shows the number, so
        // 42 shows "42" and 150 shows "99+"; operateBus repeats the same rule.
        if (comment_num <= 0) {
            tv_comment_count.setVisibility(View.GONE);
        } else {
            tv_comment_count.setVisibility(View.VISIBLE);
            if (comment_num > 99) {
                tv_comment_count.setText("99+");
            } else
                tv_comment_count.setText("" + comment_num);
        }
        // Matches the values sent by like_post: 1 selects the up-vote icon, 2 the down-vote icon
        // and 0 clears both, while any other value leaves the icons as the layout set them.
        switch (post_type) {
            case 0:
                iv_ding.setSelected(false);
                iv_cai.setSelected(false);
                break;
            case 1:
                iv_ding.setSelected(true);
                iv_cai.setSelected(false);
                break;
            case 2:
                iv_ding.setSelected(false);
                iv_cai.setSelected(true);
                break;
        }
        // Only marks the article as saved; a value other than 1 leaves the icon as the layout set
        // it.
        if (collect_type == 1) {
            iv_save.setSelected(true);
        }
        iv_save.setOnClickListener(this);
        iv_cai.setOnClickListener(this);
        iv_ding.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        findViewById(R.id.ll_edit_replay).setOnClickListener(this);
        iv_user_portrait.setOnClickListener(this);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        //已经停止滚动
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Counts how many times scrolling came to rest. The value starts at 1
                            // and is sent as gravity_num to backtrack and accounts.
                            gravity_num++;
                            ULog.e("recyclerview已经停止滚动");
                            break;
                        //正在被拖拽
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            ULog.e("recyclerview正在被拖拽");
                            break;
                        //正在依靠惯性滚动
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            ULog.e("recyclerview正在依靠惯性滚动");
                            break;
                    }
                }
            });
        }
        // The reading timer, sensor and bus are started only here, so they run once per activity
        // instance; onStop cancels the timer and nothing restarts it.
        initRead();
        initSensor();
        operateBus();
    }

    /**
     * Builds the header and binds its views; it must run before showContentData, which writes into
     * tv_title, rl_vedio and wb_content.
     */
    private void initHeader() {
        ULog.d(ULog.TAG, "initView()");
        // Inflated only once, so a second call reuses the same view.
        if (headView == null)
            headView = View.inflate(this, R.layout.articledetail_top_layout, null);
        if (mAdapter != null)
            mAdapter.addHeaderView(headView);
        tv_title = headView.findViewById(R.id.tv_title);

        jzVideoPlayerStandard = headView.findViewById(R.id.videoplayer);
        // Registers this activity so that playFinish runs when native playback ends.
        jzVideoPlayerStandard.setmListener(this);
        rl_vedio = headView.findViewById(R.id.rl_vedio);
        ll_vedio_control = headView.findViewById(R.id.ll_vedio_control);

        wb_content = headView.findViewById(R.id.wb_content);
        WebHelper.initWebView(wb_content);

        ll_comment = headView.findViewById(R.id.ll_comment2);

        RecyclerView rlv_comment = headView.findViewById(R.id.rlv_comment);
        commentAdapter = new CommentAdapter();
        rlv_comment.setLayoutManager(new LinearLayoutManager(this));
        rlv_comment.setAdapter(commentAdapter);
        // Tapping a preview comment opens the comment screen with that comment's position in the
        // preview list.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentActivity.newInstance(mActivity, mArticleid, position);
            }
        });

        tv_playnext = headView.findViewById(R.id.tv_playnext);
        headView.findViewById(R.id.ll_reward).setOnClickListener(this);
        headView.findViewById(R.id.ll_share).setOnClickListener(this);

        headView.findViewById(R.id.vedio_replay).setOnClickListener(this);
        headView.findViewById(R.id.vedio_wc_friend).setOnClickListener(this);
        headView.findViewById(R.id.vedio_wc).setOnClickListener(this);
    }

    /**
     * Fills the header from the detail data: content_type 1 is HTML shown in the web view,
     * content_type 2 is video, and any other value leaves both views as they were.
     */
    private void showContentData(ArticleDetailModle.DataBean bean) {
        if (bean == null)
            return;
        // Kept for doAttention and the portrait click.
        user_id = bean.getUser_id();
        tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, this, tv_title, bean.getTitle().toString()));
        // Category 1 hides the title; every other category shows it.
        if (bean.getCategory_id() == 1)
            tv_title.setVisibility(View.GONE);
        else
            tv_title.setVisibility(View.VISIBLE);
        switch (bean.getContent_type()) {
            case 1:
                rl_vedio.setVisibility(View.GONE);
                wb_content.setVisibility(View.VISIBLE);
                wb_content.loadDataWithBaseURL(null, WebHelper.getNewContent(bean.getContent()), "text/html", "utf-8", null);
                break;
            case 2:
                // Details type 2 plays the video as HTML inside the web view; any other details
                // type uses the native player.
                if (bean.getDetails_type() == 2) {
                    rl_vedio.setVisibility(View.GONE);
                    wb_content.setVisibility(View.VISIBLE);
                    wb_content.loadDataWithBaseURL(null, WebHelper.getVideoContent(bean.getVideo_url()), "text/html", "utf-8", null);
                } else {
                    wb_content.setVisibility(View.GONE);
                    rl_vedio.setVisibility(View.VISIBLE);
                    // Uses the content field as the source URL when video_url is empty, then
                    // starts playback at once with the cover image as thumbnail.
                    jzVideoPlayerStandard.setUp(TextUtils.isEmpty(bean.getVideo_url()) ? bean.getContent() : bean.getVideo_url(), 0, "");
                    Glide.with(this).load(bean.getLitpic()).into(jzVideoPlayerStandard.thumbImageView);
                    jzVideoPlayerStandard.startVideo();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the back press, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos is static; the field check only tells whether the header, and with it a
        // player, was built.
        if (jzVideoPlayerStandard != null)
            JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected ArticleDetailListAdapter initAdapter() {
        return new ArticleDetailListAdapter();
    }

    @Override
    protected boolean initSwipeEnable() {
        return false;
    }

    /**
     * Vote, save and reward actions run only when isLogin returns true, and each one changes the
     * icons only after the server answers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cai:
                if (LoginHelper.getInstance().isLogin(this))
                    addDisposable(ArticleHelper.like_post(mArticleid, 2), new BaseObserver<BaseModle>() {
                        @Override
                        public void onSuccess(BaseModle o) {
                            iv_cai.setSelected(true);
                            iv_ding.setSelected(false);
                            // Posts on the bus with type 2000: code 2 for a down-vote, and code 1
                            // from the up-vote branch below.
                            URxBus.get().post(new RxBean(2000, 2));
                        }

                        @Override
                        public void onError(String msg) {
                            showMsg(msg);
                        }
                    });
                break;
            case R.id.iv_ding:
                if (LoginHelper.getInstance().isLogin(this))
                    addDisposable(ArticleHelper.like_post(mArticleid, 1), new BaseObserver<PostModle>() {
                        @Override
                        public void onSuccess(PostModle model) {
                            showMsg(model.getMsg());
                            iv_ding.setSelected(true);
                            iv_cai.setSelected(false);
                            URxBus.get().post(new RxBean(2000, 1));
                        }

                        @Override
                        public void onError(String msg) {
                            showMsg(msg);
                        }
                    });
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_save:
                if (LoginHelper.getInstance().isLogin(this))
                    addDisposable(ArticleHelper.details_collect(mArticleid), new BaseObserver<BaseModle>() {
                        @Override
                        public void onSuccess(BaseModle o) {
                            showMsg(o.getMsg());
                            // Save only ever selects the icon; a second tap sends details_collect
                            // again.
                            iv_save.setSelected(true);
                        }

                        @Override
                        public void onError(String msg) {
                            showMsg(msg);
                        }
                    });
                break;
            case R.id.iv_share:
                ShareHelper.getInstance().doShare(this, mArticleid, "分享到");
                break;
            case R.id.iv_user_portrait:
                // user_id is still 0 here if the detail request has not returned yet.
                PersionCenterActivity.newInstance(this, user_portrait, user_id);
                break;
            case R.id.ll_edit_replay:
                CommentActivity.newInstance(this, mArticleid);
                break;
            case R.id.ll_reward:
                if (LoginHelper.getInstance().isLogin(this))
                    doReward();
                break;
            case R.id.ll_share:
                ShareHelper.getInstance().doShare(this, mArticleid, "分享到");
                break;
            case R.id.rl_comment:
                CommentActivity.newInstance(this, mArticleid);
                break;
            case R.id.tv_attention:
                doAttention();
                break;
            // Replay cancels the auto-next countdown first; otherwise the countdown would still
            // open the next item while the video replays.
            case R.id.vedio_replay:
                cancelNextTimer();
                ll_vedio_control.setVisibility(View.GONE);
                if (jzVideoPlayerStandard != null)
                    jzVideoPlayerStandard.startVideo();
                break;
            case R.id.vedio_wc:
                // The second argument tells requestShare which button was pressed: 1 for vedio_wc
                // and 2 for vedio_wc_friend.
                ShareHelper.getInstance().requestShare(this, 1, mArticleid);
                break;
            case R.id.vedio_wc_friend:
                ShareHelper.getInstance().requestShare(this, 2, mArticleid);
                break;
        }
    }

    /**
     * Shows the reward dialog with three fixed amounts, 10, 20 and 50; each choice sends
     * exceReward and closes the dialog without waiting for the answer. Errors while inflating or
     * showing the dialog are caught and only printed.
     */
    protected void doReward() {
        try {
            View contentView = View.inflate(this, R.layout.dialog_reward_layout2, null);
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.closeDialog();
                }
            });
            contentView.findViewById(R.id.ll_lebi_10).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exceReward(10);
                    DialogHelper.closeDialog();
                }
            });
            contentView.findViewById(R.id.ll_lebi_20).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exceReward(20);
                    DialogHelper.closeDialog();
                }
            });
            contentView.findViewById(R.id.ll_lebi_50).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exceReward(50);
                    DialogHelper.closeDialog();
                }
            });
            DialogHelper.showDialog(this, contentView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playFinish() {
        ll_vedio_control.setVisibility(View.VISIBLE);
        setPlayNext();
    }

    private void setPlayNext() {
        // Counts down 6,000 ms and ticks each second; integer division shows, for example, 5,400
        // ms left as 5.
        timer = new CountDownTimer(2000 * 3L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_playnext.setText((millisUntilFinished / 1000) + "秒后自动播放下条视频");
            }

            @Override
            public void onFinish() {
                // Opens the list item at index 1 with its own extras, and a null item opens
                // nothing; the label then switches back to the share prompt.
                if (mAdapter != null) {
                    ArticleBean articleBean = mAdapter.getItem(1);
                    if (articleBean != null)
                        ArticleDetailActivity.newInstance(mActivity, articleBean.getDetails_id(),
                                articleBean.getUser_portrait(), articleBean.getPost_type(), articleBean.getCollect_type(),
                                articleBean.getComment_num());
                }
                tv_playnext.setText("分享视频到");
            }
        };
        timer.start();
    }


    @Override
    protected void initData() {
        initComment();
    }

    private void requestData() {
        // Reading time is measured from the moment the detail request starts, not from when the
        // content appears.
        startTime = System.currentTimeMillis();
        addDisposable(ArticleHelper.articledetail(mArticleid), new BaseObserver<ArticleDetailModle>() {
            @Override
            public void onSuccess(ArticleDetailModle o) {
                // setData fills the related list below the header, and after that the header
                // itself is filled.
                setData(o.getList());
                showContentData(o.getData());
                // attention_type 1 means the author is already followed. A selected button means
                // not followed yet, and doAttention reads that state to choose between follow and
                // unfollow.
                if (o.getAttention_type() == 1) {
                    tv_attention.setText("已关注");
                    tv_attention.setSelected(false);
                } else {
                    tv_attention.setText("关注");
                    tv_attention.setSelected(true);
                }
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
                ULog.e(TAG, msg);
            }
        });
    }

    /**
     * Only one page is requested; an empty or null list hides the whole preview section and leaves
     * the old adapter data in place.
     */
    private void initComment() {
        addDisposable(ArticleHelper.comment_lis(mArticleid, mPage), new BaseObserver<CommentModle>() {
            @Override
            public void onSuccess(CommentModle o) {
                // Refresh is switched off by initSwipeEnable, so the layout may be absent, and the
                // null check covers that.
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);
                if (commentAdapter != null) {
                    if (o != null && o.getData() != null && o.getData().size() > 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                        commentAdapter.setNewData(o.getData());
                    } else {
                        ll_comment.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);
                ULog.e(msg);
            }
        });
    }

    /**
     * A selected button sends attention and an unselected one sends attention_del; only a
     * successful answer flips the text and the selected state.
     */
    private void doAttention() {
        if (LoginHelper.getInstance().isLogin(this)) {
            if (user_id == 0)
                return;
            if (tv_attention.isSelected()) {
                addDisposable(UserHelper.attention(user_id), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        showMsg(o.getMsg());
                        tv_attention.setText("已关注");
                        tv_attention.setSelected(false);
                    }

                    @Override
                    public void onError(String msg) {
                        showMsg(msg);
                    }
                });
            } else {
                addDisposable(UserHelper.attention_del(user_id), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        showMsg(o.getMsg());
                        tv_attention.setText("关注");
                        tv_attention.setSelected(true);
                    }

                    @Override
                    public void onError(String msg) {
                        showMsg(msg);
                    }
                });
            }
        }
    }

    /**
     * gold is one of the dialog amounts; the result is only shown as a message.
     */
    private void exceReward(int gold) {
        addDisposable(ArticleHelper.reward(gold, mArticleid), new BaseObserver<BaseModle>() {
            @Override
            public void onSuccess(BaseModle o) {
                showMsg(o.getMsg());
            }

            @Override
            public void onError(String msg) {
                showMsg(msg);
            }
        });
    }

    private void operateBus() {
        // Every bus event is cast to RxBean. Any other type posted on the bus throws a
        // ClassCastException inside this stream. Disposed in onDestroy.
        mBus = URxBus.get().toFlowable().map(new Function<Object, RxBean>() {
            @Override
            public RxBean apply(@NonNull Object o) throws Exception {
                return (RxBean) o;
            }
        }).subscribe(new Consumer<RxBean>() {
            @Override
            public void accept(@NonNull RxBean bean) throws Exception {
                if (bean == null) {
                    return;
                }
                // Type 2000 with code 3, a new comment, raises the local comment count by one.
                if (bean.getType() == 2000 && bean.getCode() == 3) {
                    comment_num += 1;
                    // Same badge rule as in initViews, so a count of 99 plus one shows "99+".
                    if (comment_num <= 0) {
                        tv_comment_count.setVisibility(View.GONE);
                    } else {
                        tv_comment_count.setVisibility(View.VISIBLE);
                        if (comment_num > 99) {
                            tv_comment_count.setText("99+");
                        } else
                            tv_comment_count.setText("" + comment_num);
                    }
                }
            }
        });
    }

    /**
     * Waits 2 seconds and then registers the read; leaving the screen before that cancels it in
     * onStop, and it is not rearmed on return.
     */
    private void initRead() {
        mTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                createRead();
                // Nulling the field lets onStop skip it; stopRead assigns a new timer later, once
                // read_record answers.
                mTimer.cancel();
                mTimer = null;
            }
        };
        mTimer.start();
    }

    private void createRead() {
        // Skipped when the token is empty, so the reward chain below never starts in that case.
        if (!TextUtils.isEmpty(LoginHelper.getInstance().getmToken())) {
            addDisposable(ArticleHelper.read_record(mArticleid), new BaseObserver<ReadModle>() {
                @Override
                public void onSuccess(ReadModle o) {
                    // The reply supplies the record id and the number of seconds to wait before
                    // claiming the reward.
                    stopRead(o.getView_id(), o.getSettle_time());
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    /**
     * Sends the elapsed whole seconds since the detail request, so 95,400 ms gives 95; it is
     * called from onDestroy and runs whether or not the reward was claimed.
     */
    private void closeRead() {
        if (!TextUtils.isEmpty(LoginHelper.getInstance().getmToken())) {
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            ULog.e("Time :" + time);
            // This call is subscribed directly on the io scheduler instead of through
            // addDisposable, and every callback ignores its result. The argument order here is
            // gravity_num, then touch_track_num.
            ArticleHelper.backtrack(view_id, gravity_num, touch_track_num, time).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseModle>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModle baseModle) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    private void stopRead(String id, final int time) {
        view_id = id;
        // time is in seconds, so 30 becomes a 30,000 ms countdown; onStop cancels it with no
        // restart, so the claim only happens if the screen stays in the foreground that long.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mTimer.cancel();
                mTimer = null;
                // The argument order here is touch_track_num, then gravity_num, which is the
                // reverse of the order used by backtrack. The time sent is settle_time, not the
                // time actually spent reading.
                addDisposable(ArticleHelper.accounts(view_id, touch_track_num, gravity_num, time), new BaseObserver<BaseModle>() {
                    @Override
                    public void onSuccess(BaseModle o) {
                        // A reward toast appears only on success; failures are ignored.
                        UToastDialog.getToastDialog().setCanToast(true);
                        UToastDialog.getToastDialog().ToastShow(ArticleDetailActivity.this, "阅读奖励", 10);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        };
        mTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UToastDialog.getToastDialog().ToastCancel();
        cancelNextTimer();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void cancelNextTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
            mSensor = null;
            mSensorManager = null;
        }
        closeRead();
        mBus.dispose();
        super.onDestroy();
    }

    private SensorManager mSensorManager;//定义SensorManager变量
    private Sensor mSensor;//定义Sensor变量
    /**
     * Last accelerometer reading truncated to whole numbers; all three start at 0, so the first
     * event is compared against zero.
     */
    private int mX, mY, mZ;

    /**
     * The sensor manager and accelerometer are looked up once and registered at normal rate;
     * onDestroy is the only place that unregisters them.
     */
    private void initSensor() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor == null) return;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The cast truncates toward zero, so 9.8 becomes 9 and -0.6 becomes 0.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];

            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);

            ULog.d("sensor", "pX:" + px + "  pY:" + py + "  pZ:" + pz);

            // Movement counts when the largest change on one axis exceeds 2; for example, a
            // previous reading of (0, 0, 9) and a new one of (0, 4, 8) give changes 0, 4 and 1,
            // the maximum is 4, and touch_track_num rises by one.
            int maxvalue = getMaxValue(px, py, pz);
            if (maxvalue > 2) { // 检测到手机在移动
                ULog.d("检测手机在移动..");
                touch_track_num += 1;
            }
            // The new reading becomes the baseline, so each event is compared with the one before
            // it rather than with a fixed rest position.
            mX = x;
            mY = y;
            mZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns the strictly largest of the three values, or 0 when the top two tie: (3, 3, 1) gives
     * 0, so such an event counts no movement.
     */
    public int getMaxValue(int px, int py, int pz) {
        int max = 0;
        if (px > py && px > pz) {
            max = px;
        } else if (py > px && py > pz) {
            max = py;
        } else if (pz > px && pz > py) {
            max = pz;
        }
        return max;
    }
}
