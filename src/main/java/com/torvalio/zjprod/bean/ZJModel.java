/*
 * Single-object envelope. ApplyCertificateActivity and ExamActivity check for code "0" and
 * non-null data before they read it.
 */
package com.torvalio.zjprod.bean;

/**
 * 接口返回：code为"0"时成功，data为单个对象
 */
public class ZJModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
