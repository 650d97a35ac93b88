/*
 * Carries one page of income records. Each DataBean keeps the amount and the time as strings, and
 * WithDrawRecordModle.IncomeBean inherits these same fields for withdrawal rows.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A page of income records.
 */
public class IncomeRecordModle extends BaseModle {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One income: what for, how much and when.
     */
    public static class DataBean {
        private String intro;
        /**
         * money is text, not a number, and DrawRecordAdapter shows it exactly as received.
         */
        private String money;
        private String create_time;

        public String getIntro() {
            return intro;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
