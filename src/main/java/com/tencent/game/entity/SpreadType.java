/*
 * A page type made of a boxed id and a name; the id is the value that SpreadInfo.spreadType
 * stores.
 */
package com.tencent.game.entity;

/**
 * 推广页面类型（getSpreadTypes），例如首页、注册页。
 */
public class SpreadType {

    private Integer id;

    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
