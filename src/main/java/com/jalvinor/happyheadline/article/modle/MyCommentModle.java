/*
 * Carries one page of a single user's replies, each MyCommentBean holding the post id
 * (details_id), its title, the reply text, the goodpost number and the creation time as text. Both
 * classes expose only getters, so their values come from whatever fills the fields directly, and
 * data stays null until then.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A page of one user's replies.
 */
public class MyCommentModle extends BaseModle {
    private List<MyCommentBean> data;

    public List<MyCommentBean> getData() {
        return data;
    }

    /**
     * One reply and the post it was left on.
     */
    public static class MyCommentBean {
        private int details_id;
        private String title;
        private String reply_msg;
        private int goodpost;
        private String create_time;

        public int getDetails_id() {
            return details_id;
        }

        public String getTitle() {
            return title;
        }

        public String getReply_msg() {
            return reply_msg;
        }

        public int getGoodpost() {
            return goodpost;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
