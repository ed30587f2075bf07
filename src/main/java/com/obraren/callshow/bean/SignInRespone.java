package com.obraren.callshow.bean;

/**
 * Answer of the welfare centre's thirdParty/signIn call; only its arrival is used.
 */
public class SignInRespone {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
