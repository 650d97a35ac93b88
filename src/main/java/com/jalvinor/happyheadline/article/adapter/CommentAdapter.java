/*
 * Binds comment rows with the author's portrait, name, emotion-parsed text and like count. Each
 * row's replies go into its own nested list. The like button sends comment_post with type 1 when
 * the user is logged in. On success it updates the item and the views and plays a "+1" animation
 * that is hidden after 1000 ms.
 */
package com.jalvinor.happyheadline.article.adapter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.bean.BaseModle;
import com.jalvinor.common.util.UCompositeDisposable;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.CommentBean;
import com.jalvinor.happyheadline.article.modle.ReplyBean;
import com.jalvinor.login.LoginHelper;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * Loaded on the first successful like and then reused by every row.
     */
    private Animation animation;
    public CommentAdapter() {
        super(R.layout.item_comment_layout, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentBean item) {
        GlideImageView iv_user_portrait = helper.getView(R.id.iv_user_portrait);
        // The user icon is both the placeholder and the fallback for missing avatars.
        iv_user_portrait.loadCircleImage(item.getHead_avatar(), R.mipmap.icon_user);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getReply_msg().toString()));
        // An empty nickname falls back to "会员：" plus the user id; for example, user 42 shows
        // "会员：42".
        helper.setText(R.id.tv_user_name, TextUtils.isEmpty(item.getNick_name()) ? "会员："+item.getUser_id() : item.getNick_name())
                .setText(R.id.tv_ding, "" + item.getGoodpost());
        // Bound on every bind, so a recycled holder shows no replies for a comment that has none.
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        initReply(recyclerView, item.getReply_data());
        final View ll_operation_ding = helper.getView(R.id.ll_operation_ding);
        // Only like_type 1 highlights the button; 0 and 2 both clear it.
        switch (item.getLike_type()) {
            case 0://无
                ll_operation_ding.setSelected(false);
                break;
            case 1://顶
                ll_operation_ding.setSelected(true);
                break;
            case 2:
                ll_operation_ding.setSelected(false);
                break;
        }
        ll_operation_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (LoginHelper.getInstance().isLogin(mContext)) {
                    // Sends like type 1 for this comment id. Success keeps the new count and the
                    // like in the item, so a rebind shows them too.
                    UCompositeDisposable.getInstance().addDisposable(ArticleHelper.comment_post(item.getComment_id(), 1), new BaseObserver<BaseModle>() {
                        @Override
                        public void onSuccess(BaseModle model) {
                            v.setSelected(true);
                            item.setGoodpost(item.getGoodpost() + 1);
                            item.setLike_type(1);
                            helper.setText(R.id.tv_ding, "" + item.getGoodpost());
                            final TextView addOne_tv =  helper.getView(R.id.addOne_tv);
                            addOne_tv.setVisibility(View.VISIBLE);
                            if (animation == null) {
                                animation = AnimationUtils.loadAnimation(mContext, R.anim.add_score_anim);
                            }
                            addOne_tv.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addOne_tv.setVisibility(View.GONE);
                                }
                            }, 1000);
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
    }

    /**
     * Builds a fresh ReplyAdapter and layout manager on each bind, then hands over the reply list
     * as it is.
     */
    private void initReply(RecyclerView recyclerView, List<ReplyBean> reply_data) {
        ReplyAdapter adapter = new ReplyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(reply_data);
    }
}
