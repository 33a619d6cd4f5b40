/*
 * Read-only, Serializable user profile with id, name, avatar and ID card number; QuestionModel
 * nests it, so it must stay Serializable for questions to serialize.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 用户
 */
public class UserModel implements Serializable {
    private int user_id;
    private String user_name;
    private String user_avatar;
    private String user_idcard;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_idcard() {
        return user_idcard;
    }
}
