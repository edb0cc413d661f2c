/*
 * Describes one home-page layout: the ordered module list and the theme number as a string, both
 * read-only and null when absent.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 首页布局：模块顺序（main_flex）和主题编号（main_theme，"1".."11"）。
 */
public class IndexFlexBean {

    private List<MainFlexBean> main_flex;

    private String main_theme;

    public List<MainFlexBean> getMain_flex() {
        return main_flex;
    }

    public String getMain_theme() {
        return main_theme;
    }
}
