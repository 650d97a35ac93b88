/*
 * Response model extending BaseModle with one public string field, key.
 */
package com.jalvinor.login.modle;

import com.jalvinor.common.bean.BaseModle;

public class QQModle extends BaseModle {

    public String key;
}
