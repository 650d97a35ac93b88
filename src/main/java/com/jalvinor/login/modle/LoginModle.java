/*
 * Holds the token and first_tyoe values of a response, beside whatever BaseModle carries, with a
 * getter and setter for each.
 */
package com.jalvinor.login.modle;

import com.jalvinor.common.bean.BaseModle;

public class LoginModle extends BaseModle {

    private int first_tyoe;
    private String token;

    public int getFirst_tyoe() {
        return first_tyoe;
    }

    public void setFirst_tyoe(int first_tyoe) {
        this.first_tyoe = first_tyoe;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
