/*
 * Read-only pair of a news category id and its display name.
 */
package com.torvalio.zjprod.bean;

/**
 * 资讯分类
 */
public class NewsCategoryModel {
    private int cate_id;
    private String cate_name;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
