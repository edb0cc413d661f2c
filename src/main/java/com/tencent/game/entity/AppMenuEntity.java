/*
 * A dropdown menu entry whose three values are set only by the constructor and then only read, so
 * changing an entry means building a new object.
 */
package com.tencent.game.entity;

/**
 * 标题栏下拉菜单项（getAppMenu），本地也会追加登录、网络检测、清理缓存等固定项。
 */
public class AppMenuEntity {

    private String menuName;

    /**
     * 路由链接，例如 "#/login"、"exit"
     */
    private String menuLink;

    /**
     * "0" 表示第三方游戏入口（需要先做权限检查），其他直接路由
     */
    private String menuType;

    /**
     * Stores the arguments as given and rejects nothing, so null values pass through.
     */
    public AppMenuEntity(String menuName, String menuLink, String menuType) {
        this.menuName = menuName;
        this.menuLink = menuLink;
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public String getMenuType() {
        return menuType;
    }
}
