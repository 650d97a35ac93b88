/*
 * Carries the profile that UserInfoActivity shows for editing. showInfo returns early when data is
 * null, and an empty mobile there makes the phone row open binding.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * The profile shown for editing.
 */
public class UserInfoModile extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The editable fields; teacher_id is the master's user id, 0 for none.
     */
    public static class DataBean {
        private int user_id;
        /**
         * UserInfoActivity treats a null mobile and an empty one the same way.
         */
        private String mobile;
        private String nick_name;
        private String head_avatar;
        /**
         * idiograph is what the signature row shows.
         */
        private String idiograph;
        private int teacher_id;

        public int getUser_id() {
            return user_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_avatar() {
            return head_avatar;
        }

        public String getIdiograph() {
            return idiograph;
        }

        public int getTeacher_id() {
            return teacher_id;
        }
    }
}
