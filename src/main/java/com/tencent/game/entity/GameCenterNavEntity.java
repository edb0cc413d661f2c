/*
 * A navigation entry for the game hall, built by the constructor from name, type and gameKind.
 * nextMenu has no constructor parameter and no setter, so it stays null for entries built locally
 * and is present only when filled from outside. Each submenu item is a read-only name, icon and
 * link.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 游戏大厅/游戏中心的导航项。一级导航的 type 为 live、sports、chess、ele、fish、lottery、wzGlory、hot；
 * 二级导航的 gameKind 是彩票分类（"0".."8"、"all"）或平台编码。
 */
public class GameCenterNavEntity {

    private String name;

    private String type;

    private String gameKind;

    /**
     * 热门（hot）导航下的子菜单
     */
    private List<NextMenuBean> nextMenu;

    /**
     * Leaves nextMenu null; callers of getNextMenu must handle that case.
     */
    public GameCenterNavEntity(String name, String type, String gameKind) {
        this.name = name;
        this.type = type;
        this.gameKind = gameKind;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getGameKind() {
        return gameKind;
    }

    public List<NextMenuBean> getNextMenu() {
        return nextMenu;
    }

    /**
     * 子菜单项，由 NextMenuAdapter 展示
     */
    public static class NextMenuBean {

        private String name;

        /**
         * 图标地址（站内相对路径），为空时显示默认图标
         */
        private String icon;

        /**
         * 点击后的链接，liveRedirect.html 的链接先做第三方游戏权限检查
         */
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
