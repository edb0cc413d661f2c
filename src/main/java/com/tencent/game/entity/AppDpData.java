/*
 * Read-only container for four menu lists, each made of name and url pairs; every list is null
 * unless it was filled from data.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 首页静态入口数据（getAppDp）：真人、体育、电竞、彩票四组菜单。
 */
public class AppDpData {

    private List<DpDataItem> liveMenu;

    private List<DpDataItem> sportMenu;

    private List<DpDataItem> gamingMenu;

    /**
     * The capitalised field name yields the getter getCPMenu.
     */
    private List<DpDataItem> CPMenu;

    public List<DpDataItem> getLiveMenu() {
        return liveMenu;
    }

    public List<DpDataItem> getSportMenu() {
        return sportMenu;
    }

    public List<DpDataItem> getGamingMenu() {
        return gamingMenu;
    }

    public List<DpDataItem> getCPMenu() {
        return CPMenu;
    }

    /**
     * 一个入口：名称和链接
     */
    public static class DpDataItem {

        private String name;

        /**
         * Returned exactly as stored, with no checks on the link.
         */
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
