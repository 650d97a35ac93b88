package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A page of bills.
 */
public class WithDrawRecordModle extends BaseModle {
    /**
     * IncomeBean adds no fields, so a bill has exactly intro, money and create_time.
     */
    private List<IncomeBean> data;

    public List<IncomeBean> getData() {
        return data;
    }

    /**
     * One withdrawal, with the fields of an income record.
     */
    public static class IncomeBean extends IncomeRecordModle.DataBean {
    }
}
