/*
 * Mutable entity for one system message row, mapped by SystemMessageBeanDao. All fields are boxed,
 * so each may be null, and a null is written as SQL NULL.
 */
package com.zj.bean;

public class SystemMessageBean {
    private Long id;
    private String content;//消息内容
    private Integer notification_id;//消息id
    /**
     * Stored as an INTEGER column and read back with getLong, so the full 64-bit value survives
     * the round trip.
     */
    private Long timestamp;//消息时间
    private Integer type;//消息类型
    private Integer user_id;//用户id

    public SystemMessageBean() {
    }

    public SystemMessageBean(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order, id first and user_id last, which
     * SystemMessageBeanDao.readEntity uses to pass cursor columns by position.
     */
    public SystemMessageBean(Long id, String content, Integer notification_id, Long timestamp,
            Integer type, Integer user_id) {
        this.id = id;
        this.content = content;
        this.notification_id = notification_id;
        this.timestamp = timestamp;
        this.type = type;
        this.user_id = user_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(Integer notification_id) {
        this.notification_id = notification_id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}
