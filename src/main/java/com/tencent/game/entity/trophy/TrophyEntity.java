/*
 * Response model with public fields; each statistics list lines up index for index with an issue's
 * bodyArr, one entry per number per position.
 */
package com.tencent.game.entity.trophy;

import java.util.List;

/**
 * 号码走势（/anls-api/data/{code}/numTrend/100.do）：各期数据和四组统计，统计的排列方式与 TrophyIssue.bodyArr 相同。
 */
public class TrophyEntity {

    public List<TrophyIssue> bodyList;

    /**
     * 出现次数
     */
    public List<Integer> appearCountArr;

    /**
     * 平均遗漏
     */
    public List<Integer> averageMissingArr;

    /**
     * 最大连出
     */
    public List<Integer> maxAppearArr;

    /**
     * 最大遗漏
     */
    public List<Integer> maxMissingArr;
}
