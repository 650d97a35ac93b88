/*
 * Lists one user's own comments. The avatar and nickname are set once on the adapter, not per
 * item, and every row shows them. Each row shows the article title and the reply text with emotion
 * spans, and a tap opens the article's detail screen.
 */
package com.jalvinor.happyheadline.article.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.ArticleDetailActivity;
import com.jalvinor.happyheadline.article.modle.MyCommentModle;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentModle.MyCommentBean, BaseViewHolder> {
    /**
     * Shared by all rows, because every comment in this list belongs to the same user.
     */
    private String headAvatar;

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Shown as the author name on every row; set through setNick before rows bind.
     */
    private String nick;

    public MyCommentAdapter() {
        super(R.layout.item_mycommentlayout, null);
    }
    @Override
    protected void convert(BaseViewHolder helper, final MyCommentModle.MyCommentBean item) {
        GlideImageView iv_user_portrait = helper.getView(R.id.iv_user_portrait);
        // The headAvatar field must be set before rows bind, or portraits load with a null URL.
        iv_user_portrait.loadCircleImage(headAvatar, R.mipmap.icon_user);
        helper.setText(R.id.tv_publish_begin,item.getCreate_time())
                .setText(R.id.tv_user_name,nick)
                .setText(R.id.tv_ding,item.getGoodpost()==0?"顶":""+item.getGoodpost());

        final TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));

        final TextView tv_replay = helper.getView(R.id.tv_replay);
        // The reply text gets emotion spans sized against tv_title, then is shown in tv_replay.
        tv_replay.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getReply_msg().toString()));

        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens with 0 for the vote type, collect type and comment
                // count, not with values from the item.
                ArticleDetailActivity.newInstance(mContext,item.getDetails_id(),headAvatar,0,0,0);
            }
        });
    }
}
