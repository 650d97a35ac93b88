/*
 * Binds each withdrawal record's intro, amount and time, all strings, into one row of
 * item_drawrecord_layout.
 */
package com.jalvinor.happyheadline.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.modle.WithDrawRecordModle;

/**
 * 提现记录
 */
public class DrawRecordAdapter extends BaseQuickAdapter<WithDrawRecordModle.IncomeBean, BaseViewHolder> {

    public DrawRecordAdapter() {
        // Passing null starts the adapter with an empty list until data is set.
        super(R.layout.item_drawrecord_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawRecordModle.IncomeBean item) {
        helper.setText(R.id.tv_itro, item.getIntro())
                .setText(R.id.tv_money, item.getMoney())
                .setText(R.id.tv_create_time, item.getCreate_time());
    }
}
