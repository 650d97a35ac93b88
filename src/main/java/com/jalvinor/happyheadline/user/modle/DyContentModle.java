/*
 * Holds a single UserItemBean, returned exactly as last set, or null before any setData call.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

public class DyContentModle extends BaseModle {

    private UserItemBean data;

    public UserItemBean getData() {
        return data;
    }

    public void setData(UserItemBean data) {
        this.data = data;
    }
}
