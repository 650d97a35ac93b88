package com.jalvinor.happyheadline.user.modle;

/**
 * One task: coins earned so far (gold_num), coins per step (t_money) and the limit.
 */
public class TaskBean {
    private String title;
    private String description;
    /**
     * All counts are ints, so a missing value reads 0.
     */
    private int gold_num;
    private int t_money;
    /**
     * Nothing in this class caps gold_num at upper_limit.
     */
    private int upper_limit;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getGold_num() {
        return gold_num;
    }

    public int getT_money() {
        return t_money;
    }

    public int getUpper_limit() {
        return upper_limit;
    }
}
