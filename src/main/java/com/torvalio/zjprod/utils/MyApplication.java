/*
 * Holds app-wide state reached through the static instance set in onCreate: the ImageLoader setup,
 * a list of activities, the login flag and an in-memory message count. Screens register themselves
 * with addActivity in their onCreate, so exit can finish them all and empty the list. The login
 * flag is saved through PreferencesUtils and survives restarts, while the message count starts at
 * "0" in each new process.
 */
package com.torvalio.zjprod.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：保存打开的Activity、登录状态和系统消息数
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final List<Activity> activityList = new LinkedList<>();
    private String system_message_count = "0";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any screen calls ImageLoader.displayImage, as the profile screen does
        // for the avatar.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //关闭所有Activity，退出程序
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public boolean isLogin() {
        return PreferencesUtils.getBoolean(this, "isLogin");
    }

    public void setIsLogin(boolean isLogin) {
        PreferencesUtils.putBoolean(this, "isLogin", isLogin);
    }

    public String getSystem_message_count() {
        return system_message_count;
    }

    public void setSystem_message_count(String system_message_count) {
        this.system_message_count = system_message_count;
    }
}
