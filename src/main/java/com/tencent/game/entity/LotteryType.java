/*
 * An immutable category pair set by the constructor. type is a string, so matching it against the
 * int Game.cate needs a conversion.
 */
package com.tencent.game.entity;

/**
 * 彩票分类：type 为 "0".."8"（与 Game.cate 对应）或 "all"，name 为显示名。
 */
public class LotteryType {

    private String type;

    private String name;

    public LotteryType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
