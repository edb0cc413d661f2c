/*
 * One item of a second home-page carousel list: an image and its link, read through getters and
 * null until filled.
 */
package com.tencent.game.entity;

/**
 * 首页第二组轮播（getAppSlideHtml 返回的列表项）：图片和点击链接。
 */
public class AppIndexSlider {

    private String image;

    private String href;

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }
}
