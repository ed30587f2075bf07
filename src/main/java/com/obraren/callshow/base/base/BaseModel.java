package com.obraren.callshow.base.base;

/**
 * Base of every response bean: the server's envelope is {"code": 200, "msg": "...", "data": ...},
 * and each subclass adds its own data field. Gson builds subclasses through the no-arg constructor.
 */
public class BaseModel {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;

    public BaseModel() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True unless the server answered with code 200; a body without a code counts as a failure.
     */
    public boolean isFailure() {
        return code != CODE_SUCCESS;
    }
}
