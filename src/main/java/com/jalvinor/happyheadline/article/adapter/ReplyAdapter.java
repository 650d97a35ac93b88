/*
 * Binds ReplyBean items into item_reply_layout rows, starting with no data until a caller supplies
 * a list.
 */
package com.jalvinor.happyheadline.article.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.modle.ReplyBean;

/**
 * Replies under one comment, each one line: "nick_name 回复 by_nick_name：reply_msg", emoji shown.
 */
public class ReplyAdapter extends BaseQuickAdapter<ReplyBean, BaseViewHolder> {

    public ReplyAdapter() {
        super(R.layout.item_reply_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {
        TextView tv_reply = helper.getView(R.id.tv_reply);
        // The joined text and the TextView go to SpanStringUtils.getEmotionContent with the
        // classic emotion set, and its result is shown. Nick a, target b and message hi give "a 回复
        // b：hi" before conversion.
        tv_reply.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_reply,
                item.getNick_name() + " 回复 " + item.getBy_nick_name() + "：" + item.getReply_msg()));
    }
}
