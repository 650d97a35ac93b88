/*
 * Shows a ranked list of related articles. Each row's layout position is its rank number, and the
 * rank chooses the badge background. The title comes from the emotion-parsed title, or from the
 * HTML content for category 1, and a click opens that article's detail screen.
 */
package com.jalvinor.happyheadline.article.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.facelibrary.utils.EmotionUtils;
import com.example.facelibrary.utils.SpanStringUtils;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.ArticleDetailActivity;
import com.jalvinor.happyheadline.article.modle.ArticleBean;

public class ArticleDetailListAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    public ArticleDetailListAdapter() {
        super(R.layout.item_articledetail_list_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleBean item) {
        TextView tv_num = helper.getView(R.id.tv_num);
        // The layout position is used directly as the rank. For example, position 3 shows "3" on
        // the third shape, while position 0 or anything above 4 uses the fifth shape.
        int position = helper.getLayoutPosition();
        switch (position) {
            case 1:
                tv_num.setBackgroundResource(R.drawable.ciicle_shape_1);
                break;
            case 2:
                tv_num.setBackgroundResource(R.drawable.ciicle_shape_2);
                break;
            case 3:
                tv_num.setBackgroundResource(R.drawable.ciicle_shape_3);
                break;
            case 4:
                tv_num.setBackgroundResource(R.drawable.ciicle_shape_4);
                break;
            default:
                tv_num.setBackgroundResource(R.drawable.ciicle_shape_5);
                break;
        }
        tv_num.setText("" + position);
        TextView tv_title = helper.getView(R.id.tv_title);
        // Category 1 items show their HTML content instead of the title.
        if (item.getCategory_id() != 1) {
            tv_title.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, mContext, tv_title, item.getTitle().toString()));
        } else {
            tv_title.setText(Html.fromHtml(item.getContent()));
        }
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the item's own vote type, collect type and comment
                // count.
                ArticleDetailActivity.newInstance(mContext, item.getDetails_id(), item.getUser_portrait(),item.getPost_type(),item.getCollect_type(),item.getComment_num());
            }
        });
    }
}
