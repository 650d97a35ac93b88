/*
 * Holds a list of TaskBean entries plus two int values, sign_degree and signtype, each set and
 * read independently.
 */
package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

import java.util.List;

public class TaskModle extends BaseModle {


    /**
     * Both int fields default to 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int sign_degree;
    private List<TaskBean> data;
    private int signtype;

    public int getSigntype() {
        return signtype;
    }

    public void setSigntype(int signtype) {
        this.signtype = signtype;
    }

    public int getSign_degree() {
        return sign_degree;
    }

    public void setSign_degree(int sign_degree) {
        this.sign_degree = sign_degree;
    }

    public List<TaskBean> getData() {
        return data;
    }

    public void setData(List<TaskBean> data) {
        this.data = data;
    }

}
