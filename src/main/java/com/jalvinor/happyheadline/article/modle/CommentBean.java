/*
 * Describes one comment with its replies in reply_data, as ReplyBean items of the kind
 * ReplyAdapter renders. Only goodpost and like_type have setters, so a like can be shown on the
 * item in place while the other fields stay as parsed.
 */
package com.jalvinor.happyheadline.article.modle;

import java.util.List;

/**
 * One comment with its replies; like_type 1 means the reader liked it.
 */
public class CommentBean {
    private int comment_id;
    private int user_id;
    private String nick_name;
    private String head_avatar;
    private String reply_msg;
    private int goodpost;
    private int like_type;
    private List<ReplyBean> reply_data;

    public int getComment_id() {
        return comment_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_avatar() {
        return head_avatar;
    }

    public String getReply_msg() {
        return reply_msg;
    }

    public int getGoodpost() {
        return goodpost;
    }

    public void setGoodpost(int goodpost) {
        this.goodpost = goodpost;
    }

    public int getLike_type() {
        return like_type;
    }

    public void setLike_type(int like_type) {
        this.like_type = like_type;
    }

    public List<ReplyBean> getReply_data() {
        return reply_data;
    }
}
