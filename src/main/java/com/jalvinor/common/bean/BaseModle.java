/*
 * Holds the status, message and code shared by response bodies; it has getters only, so nothing in
 * this class sets them.
 */
package com.jalvinor.common.bean;

/**
 * @FileName :  BaseModle
 * @Description 接口返回的基础数据，status为200表示成功
 */
public class BaseModle {

    private int status;
    private String msg;
    private int code;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
