/*
 * Binds user menu rows with a title and a content text, and colours the content according to the
 * item's colour flag.
 */
package com.jalvinor.happyheadline.user.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.modle.UserItemBean;

public class UserItemAdapter extends BaseQuickAdapter<UserItemBean, BaseViewHolder> {

    public UserItemAdapter() {
        super(R.layout.item_user_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserItemBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent());

        TextView tv_content = helper.getView(R.id.tv_content);
        // Both branches set a colour, so a recycled row never keeps the previous row's colour.
        // True selects colorPrimary and false selects color_f9.
        if (item.isColor()) {
            tv_content.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            tv_content.setTextColor(mContext.getResources().getColor(R.color.color_f9));
        }
    }
}
