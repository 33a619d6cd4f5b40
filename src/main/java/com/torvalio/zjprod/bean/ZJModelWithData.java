/*
 * Envelope with a code and a message only, which the password forms read to decide success.
 */
package com.torvalio.zjprod.bean;

/**
 * 接口返回：只读code和msg
 */
public class ZJModelWithData {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
