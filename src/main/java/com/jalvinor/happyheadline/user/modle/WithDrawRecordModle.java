package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A page of bills.
 */
public class WithDrawRecordModle extends BaseModle {
    private List<IncomeBean> data;

    public List<IncomeBean> getData() {
        return data;
    }

    /**
     * One withdrawal.
     */
    public static class IncomeBean {
        private String intro;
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
