/*
 * Holds one exam row as a mutable entity that DairlyScoreBeanDao reads and writes; a null id
 * leaves the key for SQLite to assign on insert.
 */
package com.zj.bean;

public class DairlyScoreBean {
    private Long id;
    private String exam_name;//考试名字

    public DairlyScoreBean() {
    }

    public DairlyScoreBean(Long id) {
        this.id = id;
    }

    public DairlyScoreBean(Long id, String exam_name) {
        this.id = id;
        this.exam_name = exam_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }
}
