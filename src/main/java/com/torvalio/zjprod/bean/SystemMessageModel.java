/*
 * Mutable record of one system notification: its text, id, timestamp, numeric type and owning user
 * id. Unlike several sibling models it is not Serializable, so it cannot be passed as a
 * Serializable intent extra.
 */
package com.torvalio.zjprod.bean;

/**
 * 系统消息
 */
public class SystemMessageModel {
    private String content;
    private int notification_id;
    private long timestamp;
    /**
     * An unlabelled int; this class defines no meaning for its values.
     */
    private int type;
    private int user_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
