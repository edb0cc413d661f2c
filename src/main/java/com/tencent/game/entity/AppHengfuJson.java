/*
 * Holds one home-page banner's image address and click link; neither has a setter, so both are
 * only read through the getters.
 */
package com.tencent.game.entity;

/**
 * 首页横幅（getAppHengFu）：一张图片和它的点击链接。
 */
public class AppHengfuJson {

    private String image;

    private String href;

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }
}
