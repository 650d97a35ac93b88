/*
 * Carries a list of AttentBean entries alongside what it inherits from BaseModle; the list is
 * stored and returned as the same reference, and stays null until setData runs.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

import java.util.List;

public class AttentionModel extends BaseModle{

    private List<AttentBean> data;



    public List<AttentBean> getData() {
        return data;
    }

    public void setData(List<AttentBean> data) {
        this.data = data;
    }

    /**
     * Static, so instances exist without an enclosing AttentionModel; attention_id is text while
     * user_id and be_focused are ints that default to 0 when never set.
     */
    public static class AttentBean {

        private String attention_id;
        private int user_id;
        private String nick_name;
        private String head_avatar;
        /**
         * be_focused has no range check here; any int the setter receives is kept.
         */
        private int be_focused;

        public int getBe_focused() {
            return be_focused;
        }

        public void setBe_focused(int be_focused) {
            this.be_focused = be_focused;
        }

        public String getAttention_id() {
            return attention_id;
        }

        public void setAttention_id(String attention_id) {
            this.attention_id = attention_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_avatar() {
            return head_avatar;
        }

        public void setHead_avatar(String head_avatar) {
            this.head_avatar = head_avatar;
        }
    }



}
