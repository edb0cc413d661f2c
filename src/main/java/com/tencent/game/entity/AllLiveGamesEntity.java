/*
 * A platform record whose code and name can be reassigned, with a maintenance flag that can only
 * be read.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 第三方游戏平台（真人、电子、棋牌、体育……），也用作额度转换的钱包。列表经 Intent 传递（gameList），
 * 所以可序列化。
 */
public class AllLiveGamesEntity implements Serializable {

    /**
     * A fixed version id keeps serialized lists readable on the receiving side as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 平台编码，例如 ag、ky，本站钱包为 "self"
     */
    private String code;

    private String name;

    /**
     * 0 表示平台维护中
     */
    private int isFix;

    public String getCode() {
        return code;
    }

    /**
     * The setters allow an entry to be relabelled in place.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsFix() {
        return isFix;
    }
}
