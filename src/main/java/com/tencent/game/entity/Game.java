/*
 * A lottery game record read through public fields, with no getters or setters. Being Serializable
 * with a fixed serialVersionUID lets it be passed between screens, and changing the fields changes
 * what stored copies restore.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 彩种。由 getGameList 下发，也经 Intent/Bundle 传递（TrendDetailActivity.data），所以可序列化。
 * 调用方直接读这些公开字段。
 */
public class Game implements Serializable {

    /**
     * Kept fixed so copies written before a compatible field change still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can be null when not delivered.
     */
    public Integer id;

    /**
     * Display name of the game.
     */
    public String name;

    /**
     * 彩种编码，用于走势接口 /anls-api/data/{code}
     */
    public String code;

    /**
     * 彩种玩法类型：lhc、ssc、pk10、k3、11x5、fc3d、pcdd、bjkl8、qxc、gdklsf ...
     */
    public String type;

    /**
     * 分类下标 0..8，对应 LotteryType.type
     */
    public int cate;

    /**
     * 0 表示开放
     */
    public int open;

    /**
     * 1 表示支持官方玩法
     */
    public int isOffcial;

    /**
     * 1 表示支持信用玩法
     */
    public int isCredit;

    /**
     * 1 表示走势数据走 /js 前缀
     */
    public int jsType;

    /**
     * 1 表示走势数据走 /js 前缀，可能没有下发
     */
    public Integer collectType;

    /**
     * 六合彩特码B 是否开放
     */
    public boolean lhcTmb;

    /**
     * 开奖频率说明，例如 "每5分钟一期"
     */
    public String openFrequency;

    /**
     * 期号显示规则："timeFormat"、"crossDay" 等
     */
    public String rules;
}
