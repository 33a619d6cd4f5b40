/*
 * Holds a lesson comment with a nested commenter. It exposes getters only, so nothing in this
 * class sets the fields.
 */
package com.torvalio.zjprod.bean;

/**
 * 课时评论（课程详情页使用）
 */
public class CommentResponse {
    private int comment_id;
    private String content;
    /**
     * Unlike the other comment types, the date here is a String, not a long create_time.
     */
    private String create_date;
    private User user;

    public int getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public User getUser() {
        return user;
    }

    /**
     * 评论人
     */
    public static class User {
        private String name;
        private String headImage;

        public String getName() {
            return name;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
