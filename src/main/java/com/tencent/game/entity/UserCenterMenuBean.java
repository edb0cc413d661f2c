/*
 * One read-only user-center menu entry: the label to show and the link it opens.
 */
package com.tencent.game.entity;

/**
 * 用户中心的一个菜单项：名称和链接。
 */
public class UserCenterMenuBean {

    private String name;

    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
