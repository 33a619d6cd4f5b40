/*
 * Holds one lecture for the player: its name, description, video URL and teacher. It also keeps
 * the viewing state the page sets: canView, and the knowledge points with a flag for whether they
 * have been fetched. Only those stateful fields have setters.
 */
package com.torvalio.zjprod.bean;

import java.util.List;

/**
 * 课时（课程播放页使用），讲师和知识点随课时一起保存
 */
public class CourseLecture {
    private int lecture_id;
    private String lecture_name;
    private String lecture_desc;
    private String video_url;
    private Teacher teacher;
    /**
     * canView can only be written here. This class has no getter for it.
     */
    private boolean canView; // 是否已解锁
    private List<LectureJoint> lectureJointList; // 已获取的知识点
    /**
     * This flag is separate from lectureJointList and is set on its own. A caller that stores the
     * list must set the flag too, because nothing here links the two.
     */
    private boolean hasGetDetail; // 是否已获取知识点

    public int getLecture_id() {
        return lecture_id;
    }

    public String getLecture_name() {
        return lecture_name;
    }

    public String getLecture_desc() {
        return lecture_desc;
    }

    public String getVideo_url() {
        return video_url;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public List<LectureJoint> getLectureJointList() {
        return lectureJointList;
    }

    public void setLectureJointList(List<LectureJoint> lectureJointList) {
        this.lectureJointList = lectureJointList;
    }

    public boolean isHasGetDetail() {
        return hasGetDetail;
    }

    public void setHasGetDetail(boolean hasGetDetail) {
        this.hasGetDetail = hasGetDetail;
    }

    /**
     * 讲师
     */
    public static class Teacher {
        private String teacher_name;
        private String teacher_avatar;
        private String teacher_desc;

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public String getTeacher_desc() {
            return teacher_desc;
        }
    }
}
