/*
 * Shows withdrawal amount options as buttons labelled with "元". The button whose amount equals the
 * chosen money is marked selected.
 */
package com.jalvinor.happyheadline.user.adapter;

import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvinor.happyheadline.R;

public class WithDrawAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * The chosen amount defaults to 0. Rows only reflect a setMoney change when they are bound
     * again.
     */
    private int money;

    public WithDrawAdapter() {
        super(R.layout.item_withdraw_layout, null);
    }

    public void setMoney(int money) {
        this.money = money;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        Button button = helper.getView(R.id.btn_money);
        // Compares the unboxed value, so with money 50 only the button for 50 is selected and all
        // others are cleared.
        if (item.intValue() == money) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }
        button.setText(item + "元");
    }
}
