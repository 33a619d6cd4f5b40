/*
 * Serializable question posted by a user, with its id, title, description, creation time, reply
 * count and asker. Only the title and the reply count have setters, so these two can change in
 * place while the rest stays as loaded.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 问题
 */
public class QuestionModel implements Serializable {
    private int question_id;
    private String question_title;
    private String question_desc;
    private long create_time;
    private int reply_count; // 回答数
    /**
     * UserModel is Serializable too, so the nested asker is written out along with the question.
     */
    private UserModel user; // 提问人

    public int getQuestion_id() {
        return question_id;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_desc() {
        return question_desc;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public UserModel getUser() {
        return user;
    }
}
