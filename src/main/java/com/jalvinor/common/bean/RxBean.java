/*
 * Carries an event's type and code, plus an optional message; all three are fixed at construction.
 */
package com.jalvinor.common.bean;

/**
 * @FileName :  RxBean
 * @Description URxBus上传递的事件：类型、状态码和附带信息
 */
public class RxBean<T> {

    private int type;
    private int code;
    private String msg;

    public RxBean(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public RxBean(int type, int code, String msg) {
        // Delegates to the two-argument constructor, which leaves msg null when called directly.
        this(type, code);
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
