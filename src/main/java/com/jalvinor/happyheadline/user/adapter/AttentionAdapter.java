/*
 * Binds followed-user rows with a display name, a circular avatar and a status button. The
 * button's visibility comes from a type the caller sets, and its taps are reported through the
 * adapter's child-click callback.
 */
package com.jalvinor.happyheadline.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sunfusheng.glideimageview.GlideImageView;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.modle.AttentionModel;

public class AttentionAdapter extends BaseQuickAdapter<AttentionModel.AttentBean, BaseViewHolder> {
    /**
     * Controls the status button: 0 shows it and 1 hides it. Any other value leaves a recycled
     * view in its last state, and the default is 0.
     */
    private int type;

    public AttentionAdapter() {
        super(R.layout.item_attention_layout, null);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionModel.AttentBean item) {
        // TextUtils.isEmpty is true for both null and empty names, so such a user shows as "会员："
        // plus the id; for example, id 42 gives "会员：42".
        helper.setText(R.id.tv_nick_name, TextUtils.isEmpty(item.getNick_name()) ? "会员：" + item.getUser_id() : item.getNick_name());
        GlideImageView iv_user_portrait = helper.getView(R.id.iv_head_avatar);
        iv_user_portrait.loadCircleImage(item.getHead_avatar(), R.mipmap.icon_user);
        TextView tv_status = helper.getView(R.id.tv_status);
        // Registers tv_status with the adapter's item-child click listener, so the screen that
        // owns the adapter handles the tap.
        helper.addOnClickListener(R.id.tv_status);
        // The type is read at bind time, so a setType call only affects rows bound after it.
        switch (type) {
            case 0:
                tv_status.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_status.setVisibility(View.GONE);
                break;
        }
    }
}
