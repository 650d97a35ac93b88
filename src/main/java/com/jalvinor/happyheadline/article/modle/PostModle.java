package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * The answer to a vote, with the post's new counts.
 */
public class PostModle extends BaseModle {
    /**
     * Both counts are totals after the vote, not the change it made.
     */
    private int goodpost;
    private int badpost;

    public int getGoodpost() {
        return goodpost;
    }

    public int getBadpost() {
        return badpost;
    }
}
