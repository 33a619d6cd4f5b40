/*
 * Holds course and lesson listing data as serializable fields with pass-through accessors. There
 * are two overlapping sets of fields, each stored separately: lesson-style fields (lesscon_*,
 * lesson_name, class_count, process) and course-style fields (course_*, progress). A caller must
 * read from the set that was filled. No method converts or validates values.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 课程实体类
 */
public class CourseModel implements Serializable { 

    private int class_count;// 总课时数
    private long create_time;
    /**
     * The lesscon_* fields are reached through accessors named getLesson_* and setLesson_*.
     * Anything that maps by field name sees lesscon_, while anything that maps by accessor name
     * sees lesson_.
     */
    private String lesscon_cover; // 课程封面
    private String lesscon_desc; // 描述
    private int lesscon_id; //课程id
    private String lesson_name; //课程标题
    private int major_id; // 行业id
    /**
     * process and the later progress are two unrelated String fields; setting one leaves the other
     * null.
     */
    private String process; // 学习进度
    private int sequence; // 序列
    private long update_time;
    private String course_cover; // 封面
    private String course_name;  //课程名称
    /**
     * A String, whereas class_count is an int, so moving a count between them needs parsing or
     * formatting, and a non-numeric string such as "ten" fails to parse.
     */
    private String course_count;  //总课时
    private  String  progress;//完成进度
    /**
     * A String, unlike the int lesscon_id, so matching the two ids needs a conversion.
     */
    private String  course_id;//课程id


    public int getClass_count() {
        return class_count;
    }

    public void setClass_count(int class_count) {
        this.class_count = class_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getLesson_cover() {
        return lesscon_cover;
    }

    public void setLesson_cover(String lesson_cover) {
        this.lesscon_cover = lesson_cover;
    }

    public String getLesson_desc() {
        return lesscon_desc;
    }

    public void setLesson_desc(String lesson_desc) {
        this.lesscon_desc = lesson_desc;
    }

    public int getLesson_id() {
        return lesscon_id;
    }

    public void setLesson_id(int lesscon_id) {
        this.lesscon_id = lesscon_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public int getMajor_id() {
        return major_id;
    }

    public void setMajor_id(int major_id) {
        this.major_id = major_id;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }


    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_count() {
        return course_count;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
