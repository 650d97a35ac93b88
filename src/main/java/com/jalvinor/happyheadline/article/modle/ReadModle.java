package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * A reading record: its id and the seconds to stay before the reward is paid.
 */
public class ReadModle extends BaseModle {
    private String view_id;
    /**
     * An int, so it reads 0 if never set; the class note gives it in seconds.
     */
    private int settle_time;

    public String getView_id() {
        return view_id;
    }

    public int getSettle_time() {
        return settle_time;
    }
}
