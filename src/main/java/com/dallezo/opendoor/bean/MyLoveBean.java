/*
 * Serializable response wrapper holding a message string and a MyLoveFragmentBean result, exposed
 * through getters and setters that store values unchanged.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class MyLoveBean implements Serializable {
    private String msg;
    /**
     * Null until setResult is called.
     */
    private MyLoveFragmentBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MyLoveFragmentBean getResult() {
        return result;
    }

    public void setResult(MyLoveFragmentBean result) {
        this.result = result;
    }
}
