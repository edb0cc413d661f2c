/*
 * A recommendation popup keyed by game id. isShow is the only mutable field: it starts false and
 * is set to true in memory so the popup is not shown again.
 */
package com.tencent.game.entity;

/**
 * 投注页的六合彩推荐弹窗（getLhcAlertTitle）：在 id 对应的彩种页弹出图片，点击切换到 recommendId 彩种。
 */
public class LhcAlertJson {

    /**
     * 弹出的彩种 id
     */
    private String id;

    private String image;

    /**
     * 推荐切换到的彩种 id
     */
    private String recommendId;

    /**
     * true 表示已经弹过（关闭或点击后置为 true，本次不再弹）
     */
    private boolean isShow;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
