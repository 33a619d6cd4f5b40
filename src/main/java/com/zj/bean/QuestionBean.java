/*
 * Mutable entity for one question row, mapped column by column by QuestionBeanDao. Every field is
 * a boxed type, so null stands for a missing column value and is stored as SQL NULL.
 */
package com.zj.bean;

public class QuestionBean {
    private Long id;
    private String question_name;//问题名字
    private Integer question_type_id;//问题类型表id值
    private Integer question_id;//问题表自定义id值

    public QuestionBean() {
    }

    public QuestionBean(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which QuestionBeanDao.readEntity relies on
     * when it builds an entity from a cursor.
     */
    public QuestionBean(Long id, String question_name, Integer question_type_id,
            Integer question_id) {
        this.id = id;
        this.question_name = question_name;
        this.question_type_id = question_type_id;
        this.question_id = question_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    public Integer getQuestion_type_id() {
        return question_type_id;
    }

    public void setQuestion_type_id(Integer question_type_id) {
        this.question_type_id = question_type_id;
    }

    public Integer getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Integer question_id) {
        this.question_id = question_id;
    }
}
