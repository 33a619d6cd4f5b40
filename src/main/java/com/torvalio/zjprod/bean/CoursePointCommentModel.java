package com.torvalio.zjprod.bean;

/**
 * 知识点评论
 */
public class CoursePointCommentModel {
    /**
     * Holds the same fields as CommentCoursePointResponse but is a separate type, so changes to
     * one are not reflected in the other.
     */
    private String body;
    private long create_time;
    private UserModel user;
    private int lcomment_id;
    private int lecture_id;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getLcomment_id() {
        return lcomment_id;
    }

    public void setLcomment_id(int lcomment_id) {
        this.lcomment_id = lcomment_id;
    }

    public int getLecture_id() {
        return lecture_id;
    }

    public void setLecture_id(int lecture_id) {
        this.lecture_id = lecture_id;
    }
}
