/*
 * Holds one post as returned by the server and read by list adapters. Implementing MultiItemEntity
 * lets a BaseQuickAdapter multi-type list choose a row layout from getItemType. Only itemType,
 * goodpost, badpost, comment_num and post_type have setters, so a list can update those values on
 * an item in place. Every other field keeps what was parsed.
 */
package com.jalvinor.happyheadline.article.modle;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One post in a feed; itemType is set by the list from category_id and the picture, the rest comes from the server.
 */
public class ArticleBean implements MultiItemEntity {
    /**
     * Never filled from the response by this class. It stays 0 until setItemType is called, so a
     * list that skips that call sees 0 from getItemType for every post.
     */
    private int itemType;
    private int details_id;
    private int user_id;
    private String user_name;
    private String user_portrait;
    private String title;
    private String content;
    private String litpic;
    private int litpic_height;
    private int category_id;
    private String publish_begin;
    private int goodpost;
    private int badpost;
    private int comment_num;
    private int post_type;
    /**
     * Read-only, unlike post_type, which has a setter.
     */
    private int collect_type;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDetails_id() {
        return details_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_portrait() {
        return user_portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLitpic() {
        return litpic;
    }

    public int getLitpic_height() {
        return litpic_height;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getPublish_begin() {
        return publish_begin;
    }

    public int getGoodpost() {
        return goodpost;
    }

    public void setGoodpost(int goodpost) {
        this.goodpost = goodpost;
    }

    public int getBadpost() {
        return badpost;
    }

    public void setBadpost(int badpost) {
        this.badpost = badpost;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public int getCollect_type() {
        return collect_type;
    }
}
