/*
 * Read-only settings for the launch ad: whether it is shown, which image it uses, how long it
 * stays, and where a tap leads.
 */
package com.tencent.game.entity;

/**
 * 启动广告（缓存文件 advertisement.json）。
 */
public class AdvertisementEntity {

    /**
     * true 表示启用广告页
     */
    private boolean type;

    /**
     * 图片地址（站内相对路径）
     */
    private String image;

    /**
     * 展示秒数
     */
    private int showTime;

    /**
     * 点击图片后跳转的链接，交给 Router
     */
    private String href;

    public boolean isType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returned exactly as stored, with no check for zero or negative values.
     */
    public int getShowTime() {
        return showTime;
    }

    public String getHref() {
        return href;
    }
}
