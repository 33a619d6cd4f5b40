/*
 * Holds one banner entry, exposing only its image URL.
 */
package com.torvalio.zjprod.bean;

/**
 * 轮播图
 */
public class BannerPicData {
    private String banner_url;

    public String getBanner_url() {
        return banner_url;
    }
}
