/*
 * Carries the personal page of one user as a single User: name, avatar and background picture,
 * follower and following counts, a grade kept as text, and the reader's follow state. Only getters
 * exist, so nothing here changes the values once they are filled.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * The personal page of one user.
 */
public class PersionInfoModle extends BaseModle {
    private User user;

    public User getUser() {
        return user;
    }

    /**
     * attention_type 1 means the reader follows this user.
     */
    public static class User {
        private String nick_name;
        private String head_avatar;
        private String background;
        /**
         * fans_mun and attention_mun are plain ints, so a value that is never filled reads as 0
         * rather than null.
         */
        private int fans_mun;
        private int attention_mun;
        private String experience_grade;
        private int attention_type;

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_avatar() {
            return head_avatar;
        }

        public String getBackground() {
            return background;
        }

        public int getFans_mun() {
            return fans_mun;
        }

        public int getAttention_mun() {
            return attention_mun;
        }

        public String getExperience_grade() {
            return experience_grade;
        }

        public int getAttention_type() {
            return attention_type;
        }
    }
}
