/*
 * Read-only, Serializable record of one industry with its id, name, cover, summary and study plan;
 * it has no setters, so its values do not change after the object is created.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 行业（专业）
 */
public class MajorModel implements Serializable {
    private int major_id;
    private String major_name;
    private String major_cover;
    private String major_abstract; // 简介
    private String major_plan; // 学习计划

    public int getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getMajor_cover() {
        return major_cover;
    }

    public String getMajor_abstract() {
        return major_abstract;
    }

    public String getMajor_plan() {
        return major_plan;
    }
}
