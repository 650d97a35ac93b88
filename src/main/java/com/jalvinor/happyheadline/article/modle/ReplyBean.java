package com.jalvinor.happyheadline.article.modle;

/**
 * One reply under a comment: who wrote it, to whom, and the text.
 */
public class ReplyBean {
    private String nick_name;
    /**
     * The person replied to, while nick_name is the one who wrote the reply.
     */
    private String by_nick_name;
    private String reply_msg;

    public String getNick_name() {
        return nick_name;
    }

    public String getBy_nick_name() {
        return by_nick_name;
    }

    public String getReply_msg() {
        return reply_msg;
    }
}
