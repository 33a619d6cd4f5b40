/*
 * Generic list envelope. data stays null when it is absent, which is why ExamActivity checks the
 * code, null and size before using it.
 */
package com.torvalio.zjprod.bean;

import java.util.List;

/**
 * 接口返回：code为"0"时成功，data为列表
 */
public class ZJListModel<T> {
    private String code;
    private String msg;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
