/*
 * Read-only entry that pairs a category with a platform code and name. Two raw int switches
 * control open and trial access, and callers compare them against 1 and 2.
 */
package com.tencent.game.entity;

/**
 * 第三方游戏的一级分类项（queryAllFirstKind）：某个平台在某个大类下的入口。
 */
public class AllFirstKind {

    /**
     * 大类：LIVE、BY、DZ、SP、QP、CP、DJ、HUNTER ...
     */
    private String firstKind;

    /**
     * 平台编码（liveCode）
     */
    private String game;

    private String name;

    /**
     * 1 表示开放
     */
    private int isOpen;

    /**
     * 2 表示游客/试玩账号可免费试玩
     */
    private int testOpen;

    public String getFirstKind() {
        return firstKind;
    }

    public String getGame() {
        return game;
    }

    public String getName() {
        return name;
    }

    /**
     * A raw int; only the value 1 has a documented meaning.
     */
    public int getIsOpen() {
        return isOpen;
    }

    public int getTestOpen() {
        return testOpen;
    }
}
