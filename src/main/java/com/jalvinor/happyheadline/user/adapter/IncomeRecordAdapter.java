/*
 * Binds income detail rows, putting each entry's money, description and creation time into
 * item_income_record_layout exactly as the getters return them.
 */
package com.jalvinor.happyheadline.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.modle.IncomeRecordModle;

/**
 * 明细
 */
public class IncomeRecordAdapter extends BaseQuickAdapter<IncomeRecordModle.DataBean, BaseViewHolder> {


    /**
     * The null list makes the adapter start empty until data is supplied.
     */
    public IncomeRecordAdapter() {
        super(R.layout.item_income_record_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeRecordModle.DataBean item) {
        helper.setText(R.id.tv_money, item.getMoney())
                .setText(R.id.tv_itro, item.getIntro())
                .setText(R.id.tv_create_time, item.getCreate_time());
    }
}
