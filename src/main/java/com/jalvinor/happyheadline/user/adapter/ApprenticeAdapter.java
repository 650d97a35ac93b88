/*
 * Binds ApprenticeBean rows into item_apprentice_layout. Each row shows a circular avatar, which
 * falls back to icon_user, and four text fields; the adapter starts with no data.
 */
package com.jalvinor.happyheadline.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.modle.ApprenticeBean;

public class ApprenticeAdapter extends BaseQuickAdapter<ApprenticeBean, BaseViewHolder> {

    public ApprenticeAdapter() {
        super(R.layout.item_apprentice_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprenticeBean bean) {
        GlideImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadCircleImage(bean.getHead_avatar(), R.mipmap.icon_user);
        // Appending "" turns the user id and the mobile into strings for setText, and the two
        // bonus values are passed to setText unchanged.
        helper.setText(R.id.tv_user_id, bean.getUser_id() + "")
                .setText(R.id.tv_mobile, bean.getMobile() + "")
                .setText(R.id.tv_bonus_grant, bean.getBonus_amount())
                .setText(R.id.tv_bonus_amount, bean.getBonus_grant());
    }
}
