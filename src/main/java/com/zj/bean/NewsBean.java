/*
 * Plain news entity persisted through NewsBeanDao, holding a row key, a name, the news type it
 * belongs to and a separate news number, each boxed so it may be null.
 */
package com.zj.bean;

public class NewsBean {
    private Long id;
    private String news_name;//新闻名字
    /**
     * NewsDaoHelper.getNewsListByTypeId selects rows by this value, so news shown together share
     * it.
     */
    private Integer news_type_id;//新闻类型表id值
    private Integer news_id;//新闻表自定义id值

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public NewsBean() {
    }

    public NewsBean(Long id) {
        this.id = id;
    }

    public NewsBean(Long id, String news_name, Integer news_type_id,
            Integer news_id) {
        this.id = id;
        this.news_name = news_name;
        this.news_type_id = news_type_id;
        this.news_id = news_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public Integer getNews_type_id() {
        return news_type_id;
    }

    public void setNews_type_id(Integer news_type_id) {
        this.news_type_id = news_type_id;
    }

    public Integer getNews_id() {
        return news_id;
    }

    public void setNews_id(Integer news_id) {
        this.news_id = news_id;
    }
}
