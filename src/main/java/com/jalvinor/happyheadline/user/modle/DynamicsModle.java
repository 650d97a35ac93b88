/*
 * Holds a list of UserItemBean entries, stored and returned as the same reference without copying.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

import java.util.List;

public class DynamicsModle extends BaseModle {

    private List<UserItemBean> data;

    public List<UserItemBean> getData() {
        return data;
    }

    public void setData(List<UserItemBean> data) {
        this.data = data;
    }
}
