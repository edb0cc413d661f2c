/*
 * One issue of the trend response; openTime stays a String, so no Date adapter is applied to it.
 */
package com.tencent.game.entity.trophy;

import java.util.List;

/**
 * 走势数据里的一期：期号、开奖时间、开奖号码，以及每个位置每个号码的遗漏值（bodyArr，按位置依次排列，
 * 每个位置占号码个数那么多项）。
 */
public class TrophyIssue {

    public String issue;

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public String openTime;

    public List<Integer> openNum;

    public List<Integer> bodyArr;
}
