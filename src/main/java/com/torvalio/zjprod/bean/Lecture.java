/*
 * Describes one lesson on the course detail screen: its id, name, video address, unlock flag and
 * knowledge points. The id, name and address are read-only. canView, jointList and hadGetDetail
 * have setters, so a loaded lesson can be unlocked, given its points and marked afterwards without
 * being rebuilt.
 */
package com.torvalio.zjprod.bean;

import java.util.List;

/**
 * 课时（课程详情页使用），canView为"yes"时已解锁
 */
public class Lecture {
    private int lecture_id;
    private String lecture_name;
    private String video_url;
    private String canView;
    private List<JointListEntity> jointList;
    /**
     * Starts false, the boolean field default, and changes only through setHadGetDetail.
     */
    private boolean hadGetDetail;

    public int getLecture_id() {
        return lecture_id;
    }

    public String getLecture_name() {
        return lecture_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCanView() {
        return canView;
    }

    public void setCanView(String canView) {
        this.canView = canView;
    }

    public List<JointListEntity> getJointList() {
        return jointList;
    }

    public void setJointList(List<JointListEntity> jointList) {
        this.jointList = jointList;
    }

    public boolean isHadGetDetail() {
        return hadGetDetail;
    }

    public void setHadGetDetail(boolean hadGetDetail) {
        this.hadGetDetail = hadGetDetail;
    }

    /**
     * 课时中的知识点：时间、id和试题，与LectureJoint相同
     */
    public static class JointListEntity extends LectureJoint {
    }
}
