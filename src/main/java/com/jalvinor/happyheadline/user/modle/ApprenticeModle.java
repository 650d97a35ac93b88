/*
 * Wraps a list of ApprenticeBean entries; the field is named list but exposed through getData and
 * setData.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

import java.util.List;

public class ApprenticeModle extends BaseModle {
    private List<ApprenticeBean> list;

    public List<ApprenticeBean> getData() {
        return list;
    }

    public void setData(List<ApprenticeBean> data) {
        this.list = data;
    }
}
