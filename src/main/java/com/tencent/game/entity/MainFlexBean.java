/*
 * One layout module identified by its name; the home-page order follows the list that holds this
 * bean.
 */
package com.tencent.game.entity;

/**
 * 首页的一个模块，modelComponents 为模块名：AppIndexBanner、AppIndexNotice、AppIndexLottery、
 * AppIndexGamesLobby、AppIndexSlider2、AppOnLineCount ...
 */
public class MainFlexBean {

    private String modelComponents;

    public String getModelComponents() {
        return modelComponents;
    }
}
