/*
 * Binds circle rows with a head image, a name, an intro and a member count. The count is turned
 * into text so setText gets a string, not a resource id.
 */
package com.jalvinor.happyheadline.article.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.modle.CircleModle;

public class CircleAdapter extends BaseQuickAdapter<CircleModle.DataBean, BaseViewHolder> {
    public CircleAdapter() {
        super(R.layout.item_circle_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModle.DataBean item) {
        GlideImageView iv_circle_head = helper.getView(R.id.iv_circle_head);
        // The placeholder colour shows until the image loads.
        iv_circle_head.loadImage(item.getCircle_head(), R.color.color_placeholder);
        helper.setText(R.id.tv_circle_name, item.getCircle_name())
                .setText(R.id.tv_intro, item.getIntro())
                .setText(R.id.tv_mun, "" + item.getMun());
    }
}
