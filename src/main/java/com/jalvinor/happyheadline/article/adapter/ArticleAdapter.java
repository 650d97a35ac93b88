/*
 * Binds a mixed article feed, choosing a layout per row from the item's type number 1 to 6, then
 * filling the shared author, time and counter views and wiring vote, share, profile, comment and
 * detail clicks. Vote clicks send like_post and, on success, update both the views and the
 * ArticleBean so later rebinds agree. Clicks on the row or its comment button store the row's
 * position in clickPosition. The bus subscriber started in the constructor reads that position
 * when the detail or comment screen posts a type-2000 event, patches that item and rebinds it. The
 * owner must call dispose() to end that subscription.
 */
package com.jalvinor.happyheadline.article.adapter;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.sunfusheng.glideimageview.GlideImageView;
import com.sunfusheng.glideimageview.progress.CircleProgressView;
import com.sunfusheng.glideimageview.progress.OnGlideImageViewListener;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.RxBean;
import com.jalvinor.common.util.UCompositeDisposable;
import com.jalvinor.common.util.UGlide;
import com.jalvinor.common.util.ULog;
import com.jalvinor.common.util.URxBus;
import com.jalvinor.common.util.UTypeface;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.WebHelper;
import com.jalvinor.happyheadline.article.activity.ArticleDetailActivity;
import com.jalvinor.happyheadline.article.activity.CommentActivity;
import com.jalvinor.happyheadline.article.activity.PersionCenterActivity;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.PostModle;
import com.jalvinor.login.LoginHelper;
import com.jalvinor.share.ShareHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ArticleAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {
    /**
     * Loaded on the first successful vote and then reused by both the up and down "+1" popups of
     * every row.
     */
    private Animation animation;
    /**
     * Layout position of the last row opened through ll_root or its 评论, or -1 if none. The bus
     * listener uses it to patch that row when the detail or comment screen reports back.
     */
    private int clickPosition = -1;
    /**
     * Handle from operateBus(), kept so dispose() can end the bus subscription.
     */
    private Disposable mBus;

    public ArticleAdapter() {
        // Starts with no data; rows arrive later through the base adapter's data setters.
        super(null);
        //图文
        addItemType(1, R.layout.item_article_text_layout);
        //大图
        addItemType(2, R.layout.item_article_image_layout);
        //gif
        addItemType(3, R.layout.item_article_gif_layout);
        //组图
        addItemType(5, R.layout.item_article_gifplus_layout);
        //web
        addItemType(4, R.layout.item_article_imageplus_layout);
        //视频
        addItemType(6, R.layout.item_article_vedio_layout);
        // Subscribes once per adapter instance; the screen that owns the adapter calls dispose()
        // when it is destroyed.
        operateBus();
    }

    /**
     * After this, bus events no longer patch rows, so vote or comment results from the detail and
     * comment screens stop reaching this list.
     */
    public void dispose() {
        mBus.dispose();
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ArticleBean item) {
        GlideImageView iv_user_portrait = helper.getView(R.id.iv_user_portrait);
        iv_user_portrait.loadCircleImage(item.getUser_portrait(), R.color.color_placeholder);
        final TextView tv_title = helper.getView(R.id.tv_title);
        // Only the type-specific body differs here; the header and footer code after the switch is
        // the same for every type.
        switch (helper.getItemViewType()) {
            case 1:
                // Type 1 is text only. A light font is applied to the title view on each bind.
                UTypeface tfUtil = new UTypeface(mContext, "fonts/Sans_Light.ttf");
                tfUtil.setTypeface(tv_title, false);
                // Removes the literal sequence "<\/p>" (a closing tag with an escaped slash) and
                // "<p>" before HTML parsing. For example, "<p>hi<\/p>" becomes "hi", so no
                // paragraph spacing is added.
                String msg = item.getContent().replace("<\\/p>", "").replace("<p>", "");
                tv_title.setText(Html.fromHtml(msg));
                break;
            case 2:
                // Emotion codes in the title become inline image spans sized against tv_title.
                tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));
                // The cover image is scaled to the view's width.
                UGlide.loadImageFitWidth(mContext, item.getLitpic(), helper.getView(R.id.iv_litpic));
                break;
            case 3:
                tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));
                GlideImageView iv_litpic = helper.getView(R.id.iv_litpic);
                // Type 3 shows a circular progress indicator while the image loads.
                final CircleProgressView progressView = helper.getView(R.id.progressView);
                RequestOptions requestOptions = iv_litpic.requestOptions(R.color.color_placeholder).centerCrop();
                GlideImageLoader imageLoader = iv_litpic.getImageLoader();
                // The listener is keyed by the image URL and registered before the request starts,
                // so progress is reported from the beginning of the load.
                imageLoader.setOnGlideImageViewListener(item.getLitpic(), new OnGlideImageViewListener() {
                    @Override
                    public void onProgress(int percent, boolean isDone, GlideException exception) {
                        // Errors are only logged, and only when they carry a non-empty message;
                        // progress is updated either way.
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            ULog.e("GlideImageLoader :" + exception.getMessage());
                        }
                        progressView.setProgress(percent);
                        // The indicator stays visible until the loader reports the load is done.
                        progressView.setVisibility(isDone ? View.GONE : View.VISIBLE);
                    }
                });
                imageLoader.requestBuilder(item.getLitpic(), requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(iv_litpic);
                break;
            case 5:
                tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));
                break;
            case 4:
                tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));
                // Type 4 renders the item's HTML content in a WebView, prepared by WebHelper, with
                // no base URL.
                WebView webView = helper.getView(R.id.wb_content);
                WebHelper.initWebView(webView);
                webView.loadDataWithBaseURL(null, WebHelper.getListContent(item.getContent()), "text/html", "utf-8", null);
                // The content overlay has its own click handler that opens the detail screen. This
                // path leaves clickPosition unchanged.
                helper.getView(R.id.view_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleDetailActivity.newInstance(mContext, item.getDetails_id(), item.getUser_portrait(),item.getPost_type(),item.getCollect_type(),item.getComment_num());
                    }
                });
                break;
            case 6:
                tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));
                UGlide.loadImageFitWidth(mContext, item.getLitpic(), helper.getView(R.id.iv_litpic));
                break;
        }
        // A zero count shows the label word instead of the number. For example, goodpost 0 shows
        // "顶" and goodpost 12 shows "12"; the same applies to comments and down-votes.
        helper.setText(R.id.tv_publish_begin, item.getPublish_begin())
                .setText(R.id.tv_user_name, item.getUser_name())
                .setText(R.id.tv_ding, item.getGoodpost() == 0 ? "顶" : "" + item.getGoodpost())
                .setText(R.id.tv_comment, item.getComment_num() == 0 ? "评论" : "" + item.getComment_num())
                .setText(R.id.tv_cai, item.getBadpost() == 0 ? "踩" : "" + item.getBadpost());

        final View ll_operation_ding = helper.getView(R.id.ll_operation_ding);
        final View ll_operation_cai = helper.getView(R.id.ll_operation_cai);

        // post_type 0 clears both highlights, 1 highlights up and 2 highlights down. Other values
        // leave whatever selection the holder already had.
        switch (item.getPost_type()) {
            case 0://无
                ll_operation_ding.setSelected(false);
                ll_operation_cai.setSelected(false);
                break;
            case 1://顶
                ll_operation_ding.setSelected(true);
                ll_operation_cai.setSelected(false);
                break;
            case 2:
                ll_operation_cai.setSelected(true);
                ll_operation_ding.setSelected(false);
                break;
        }
        // Voting needs a logged-in user; otherwise the click does nothing here. The request sends
        // type 1 for this article and is added to the shared disposable container.
        ll_operation_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (LoginHelper.getInstance().isLogin(mContext)) {
                    UCompositeDisposable.getInstance().addDisposable(ArticleHelper.like_post(item.getDetails_id(), 1), new BaseObserver<PostModle>() {
                        @Override
                        public void onSuccess(PostModle model) {
                            // Up and down are exclusive, so the down highlight is cleared when up
                            // succeeds.
                            v.setSelected(true);
                            ll_operation_cai.setSelected(false);
                            // Keeps the new count in the item, so a rebind shows it too.
                            item.setGoodpost(item.getGoodpost() + 1);
                            helper.setText(R.id.tv_ding, "" + item.getGoodpost());
                            // The "+1" label is shown, animated, and hidden again 1000 ms later
                            // through a Handler.
                            final TextView addOne = helper.getView(R.id.addOne_tv);
                            addOne.setVisibility(View.VISIBLE);
                            if (animation == null) {
                                animation = AnimationUtils.loadAnimation(mContext, R.anim.add_score_anim);
                            }
                            addOne.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addOne.setVisibility(View.GONE);
                                }
                            }, 1000);
                            // Storing type 1 means a rebind, and the values passed to the detail
                            // screen, show the vote.
                            item.setPost_type(1);
                        }

                        @Override
                        public void onError(String msg) {
                            // Errors go through the activity's showMsg when the context is a
                            // BaseActivity, and through a short Toast otherwise.
                            if (mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).showMsg(msg);
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // Mirror of the up-vote handler, using type 2, the down count and the second "+1" label.
        ll_operation_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (LoginHelper.getInstance().isLogin(mContext)) {
                    UCompositeDisposable.getInstance().addDisposable(ArticleHelper.like_post(item.getDetails_id(), 2), new BaseObserver<PostModle>() {
                        @Override
                        public void onSuccess(PostModle model) {
                            v.setSelected(true);
                            ll_operation_ding.setSelected(false);
                            item.setBadpost(item.getBadpost() + 1);
                            helper.setText(R.id.tv_cai, "" + item.getBadpost());
                            final TextView addOne2 = helper.getView(R.id.addOne_tv2);
                            addOne2.setVisibility(View.VISIBLE);
                            if (animation == null) {
                                animation = AnimationUtils.loadAnimation(mContext, R.anim.add_score_anim);
                            }
                            // Storing type 2 keeps the down highlight on a rebind.
                            item.setPost_type(2);
                            addOne2.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addOne2.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onError(String msg) {
                            if (mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).showMsg(msg);
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before the detail screen opens so a later bus event can
                // find this row again.
                clickPosition = helper.getLayoutPosition();
                // The item's current vote type, collect type and comment count go to the detail
                // screen, so it opens matching the row.
                ArticleDetailActivity.newInstance(mContext, item.getDetails_id(), item.getUser_portrait(),item.getPost_type(),item.getCollect_type(),item.getComment_num());
            }
        });

        iv_user_portrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A user id of zero or less has no profile page, so the click is ignored.
                if (item.getUser_id() <= 0) {
                    return;
                }
                // The profile screen opens only for a logged-in user.
                if (LoginHelper.getInstance().isLogin(mContext)) {
                    PersionCenterActivity.newInstance(mContext, item.getUser_portrait(), item.getUser_id());
                }
            }
        });
        helper.getView(R.id.ll_operation_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share flow for this article, titled "分享到".
                ShareHelper.getInstance().doShare(mContext, item.getDetails_id(), "分享到");
            }
        });
        helper.getView(R.id.ll_operation_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved so that a type-2000, code-3 bus event raises this row's comment count.
                clickPosition = helper.getLayoutPosition();
                CommentActivity.newInstance(mContext, item.getDetails_id());
            }
        });
    }

    /**
     * Listens to the global bus for the adapter's lifetime and treats every event as an RxBean.
     * Only type-2000 events change anything, and only after a row has been opened (clickPosition
     * not -1).
     */
    private void operateBus() {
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
                // Code 1 is an up-vote made on the detail screen. The row gets post_type 1 and one
                // more goodpost and is redrawn; for example, a count of 4 becomes 5 with up
                // highlighted.
                if (bean.getType() == 2000 && bean.getCode() == 1 && clickPosition != -1) {
                    ArticleBean item = getItem(clickPosition);
                    if (item != null) {
                        item.setPost_type(1);
                        item.setGoodpost(item.getGoodpost()+1);
                        notifyItemChanged(clickPosition);
                    }
                }
                // Code 2 is a down-vote: post_type 2 and one more badpost, then the row is
                // redrawn.
                if (bean.getType() == 2000&&bean.getCode()==2&&clickPosition!=-1){
                    if (clickPosition!=-1){
                        ArticleBean item = getItem(clickPosition);
                        if (item!=null){
                            item.setPost_type(2);
                            item.setBadpost(item.getBadpost()+1);
                            notifyItemChanged(clickPosition);
                        }
                    }
                }
                // Code 3, a new comment, increments comment_num.
                if (bean.getType() == 2000&&bean.getCode()==3&&clickPosition!=-1){
                    if (clickPosition!=-1){
                        ArticleBean item = getItem(clickPosition);
                        if (item!=null){
                            item.setComment_num(item.getComment_num()+1);
                            notifyItemChanged(clickPosition);
                        }
                    }
                }
            }
        });
    }

}
