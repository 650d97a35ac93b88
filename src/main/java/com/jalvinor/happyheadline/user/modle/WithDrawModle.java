package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * The balance and the amounts that can be withdrawn.
 */
public class WithDrawModle extends BaseModle {
    private String profit_balance;
    /**
     * Each entry is an amount on offer; WithDrawActivity sends the picked one to money().
     */
    private List<Integer> data;

    public String getProfit_balance() {
        return profit_balance;
    }

    public List<Integer> getData() {
        return data;
    }
}
