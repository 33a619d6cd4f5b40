/*
 * Stores the signed-in user's UserModel as a JSON string in preferences under
 * TagParams.TAG_USER_INFORMATION and reads it back, so the data outlives the process; each get
 * parses a new object from that stored JSON.
 */
package com.torvalio.zjprod.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.torvalio.zjprod.bean.UserModel;

/**
 * 个人信息工具类保存个人信息
 */

public class PersonalInformationUtils {

    private static UserModel user;

    /**
     * 保存用户信息
     * @param context
     * @param userModel
     */
    public static void setUserInformationUtils(Context context, UserModel userModel) {
        Gson gson = new Gson();
        // A null model writes nothing, so the user saved last stays in place.
        if (userModel!=null) {
            PreferencesUtils.putString(context,TagParams.TAG_USER_INFORMATION, gson.toJson(userModel));
        }
    }

    /**
     * 获取用户信息
     * @param context
     * @return
     */
    public static UserModel getUserInformationUtils(Context context) {
        String userInformationUtils = PreferencesUtils.getString(context, TagParams.TAG_USER_INFORMATION);
        Gson gson = new Gson();
        UserModel userModel = null;
        // Missing or empty stored text means no user was saved, and null is returned; text that is
        // not valid JSON for UserModel makes Gson throw.
        if (userInformationUtils != null && !userInformationUtils.isEmpty()) {
            userModel = gson.fromJson(userInformationUtils, UserModel.class);//解析json数据，返回UserModel对象
        }
        return userModel;
    }

}
