/*
 * Menu configuration for the user center, kept as a list of groups, each with a title and its
 * ordered menu items.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 用户中心菜单配置（getUserCenter），按分组下发。
 */
public class UserCenter {

    private List<CenterUserCenterMenuBean> centerMenu;

    public List<CenterUserCenterMenuBean> getCenterMenu() {
        return centerMenu;
    }

    /**
     * 一个分组：标题（例如 "投注记录"）和其中的菜单项
     */
    public static class CenterUserCenterMenuBean {

        private String title;

        private List<UserCenterMenuBean> menu;

        public String getTitle() {
            return title;
        }

        public List<UserCenterMenuBean> getMenu() {
            return menu;
        }
    }
}
