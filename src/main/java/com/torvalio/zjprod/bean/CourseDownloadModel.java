/*
 * Describes one downloadable asset as serializable fields: a name and URL string, a creation time,
 * and int ids for the asset and its lesson. The accessors only copy values in and out.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 课程下载实体类
 * 
 *  
 */
public class CourseDownloadModel implements Serializable {
    private String asset_name;
    /**
     * Kept as an unchecked String: nothing here verifies its form, and it stays null until set.
     */
    private String asset_url;
    private long create_time;
    private int asset_id;// 下载id
    private int lesson_id;// 课时id

    public int getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(int asset_id) {
        this.asset_id = asset_id;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getAsset_name() {
        return asset_name;
    }

    public void setAsset_name(String asset_name) {
        this.asset_name = asset_name;
    }

    public String getAsset_url() {
        return asset_url;
    }

    public void setAsset_url(String asset_url) {
        this.asset_url = asset_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

}
