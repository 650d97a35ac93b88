package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * The answer to a withdrawal, with the balance left.
 */
public class WithDrawResultModle extends BaseModle {
    /**
     * The balance left as text, shown by WithDrawActivity through the same empty-to-0.00 rule as
     * money_view.
     */
    private String profit_balance;

    public String getProfit_balance() {
        return profit_balance;
    }
}
