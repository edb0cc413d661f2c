/*
 * A mutable pair of image address and click link with value equality, so two lists of banners are
 * equal when every entry has the same two strings in the same order.
 */
package com.tencent.game.entity;

import java.util.Objects;

/**
 * 首页轮播图：图片地址和点击链接，从 getHomeSlideHtml 的 HTML 里解析出来。
 * equals 按两个字段比较，列表用 List.equals 判断轮播图是否有变化。
 */
public class BannerEntity {

    private String bannerUrl;

    /**
     * 点击后跳转的链接（字段名沿用服务端的拼写 Herf）
     */
    private String bannerHerf;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerHerf() {
        return bannerHerf;
    }

    public void setBannerHerf(String bannerHerf) {
        this.bannerHerf = bannerHerf;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain BannerEntity.
        if (o == null || getClass() != o.getClass()) return false;
        BannerEntity that = (BannerEntity) o;
        // Objects.equals counts two nulls as equal, so two entries with both fields null match,
        // and their hashes also agree.
        return Objects.equals(bannerUrl, that.bannerUrl) && Objects.equals(bannerHerf, that.bannerHerf);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bannerUrl, bannerHerf);
    }
}
