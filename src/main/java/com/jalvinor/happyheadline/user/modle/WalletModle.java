/*
 * Carries the wallet reply with every money value as text. Its list of daily DataBean entries is
 * what ChartUtils.notifyDataSetChanged turns into chart points, one per entry, in list order.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * The wallet: balance, total, income counts, the exchange note and the last days' income.
 */
public class WalletModle extends BaseModle {
    private String profit_balance;
    private String profit_total;
    private String count_income;
    private String yesterday;
    private String text;
    /**
     * ChartUtils reads the list it is given with size(), so the list it gets must not be null.
     */
    private List<DataBean> data;

    public String getProfit_balance() {
        return profit_balance;
    }

    public String getProfit_total() {
        return profit_total;
    }

    public String getCount_income() {
        return count_income;
    }

    public String getYesterday() {
        return yesterday;
    }

    public String getText() {
        return text;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One day's income.
     */
    public static class DataBean {
        /**
         * The public constructor lets chart data be built in code as well as filled from a reply.
         * money and date are stored as given, including null.
         */
        public DataBean(String money, String date) {
            this.money = money;
            this.date = date;
        }

        private String money;
        private String date;

        public String getMoney() {
            return money;
        }

        public String getDate() {
            return date;
        }
    }
}
