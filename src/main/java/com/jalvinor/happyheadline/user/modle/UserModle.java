/*
 * Carries the user tab reply: the user's data plus three counts kept at the top level, beside data
 * rather than inside DataBean. All fields have only getters, and unfilled ints read 0 while
 * unfilled strings read null.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * The user tab: the user and the counts of follows, fans and apprentices.
 */
public class UserModle extends BaseModle {
    private DataBean data;
    private int attention_mun;
    private int fans_mun;
    private int invite_mun;

    public DataBean getData() {
        return data;
    }

    public int getAttention_mun() {
        return attention_mun;
    }

    public int getFans_mun() {
        return fans_mun;
    }

    public int getInvite_mun() {
        return invite_mun;
    }

    /**
     * Coins (gold_balance), money (profit_balance) and signature (idiograph).
     */
    public static class DataBean {
        private int user_id;
        private String head_avatar;
        private String idiograph;
        /**
         * Coins are a whole int, while profit_balance is money kept as text, so showing it as a
         * number needs parsing.
         */
        private int gold_balance;
        private String profit_balance;

        public int getUser_id() {
            return user_id;
        }

        public String getHead_avatar() {
            return head_avatar;
        }

        public String getIdiograph() {
            return idiograph;
        }

        public int getGold_balance() {
            return gold_balance;
        }

        public String getProfit_balance() {
            return profit_balance;
        }
    }
}
