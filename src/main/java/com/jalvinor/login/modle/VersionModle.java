/*
 * Read-only response model extending BaseModle: a url, an int versions and type, and a describe
 * text, exposed through getters with no setters.
 */
package com.jalvinor.login.modle;

import com.jalvinor.common.bean.BaseModle;

public class VersionModle extends BaseModle {

    private String url;
    private int versions;
    private int type;
    private String describe;

    public String getUrl() {
        return url;
    }

    public int getVersions() {
        return versions;
    }

    public int getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }
}
