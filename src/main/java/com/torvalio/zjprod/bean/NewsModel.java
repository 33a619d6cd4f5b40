/*
 * Serializable news article with id, category id, title, cover, body, favourite count and flag,
 * and creation and update times. Every field has a plain getter and setter, so an article can be
 * changed in place once it is loaded. The type has no logic of its own and checks no values.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 新闻实体类
 */

public class NewsModel implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing members breaks reading earlier
     * serialized instances. Both timestamp fields are longs, but their setters take int.
     */
    private long create_time;
    /**
     * favor_count and is_favor are set independently; nothing here keeps the count in step with
     * the flag.
     */
    private int favor_count;
    private int is_favor;
    private String news_body;
    private int news_cate_id; // 专栏文id
    private String news_cover; // 封面
    /**
     * news_id and news_cate_id are plain ints with no range check; zero is also the default when a
     * value is absent.
     */
    private int news_id;// 新闻id
    private String news_title; // 标题
    /**
     * Holds the same kind of time value as create_time; no unit is fixed by this class.
     */
    private long update_time;

    public int getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(int favor_count) {
        this.favor_count = favor_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Takes a long, matching the field, so values beyond the int range are stored whole;
     * setUpdate_time behaves the same way.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public String getNews_body() {
        return news_body;
    }

    public void setNews_body(String news_body) {
        this.news_body = news_body;
    }

    public int getNews_cate_id() {
        return news_cate_id;
    }

    public void setNews_cate_id(int news_cate_id) {
        this.news_cate_id = news_cate_id;
    }

    public String getNews_cover() {
        return news_cover;
    }

    public void setNews_cover(String news_cover) {
        this.news_cover = news_cover;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
