/*
 * Plain row model with public fields, built locally for one line of the trend chart.
 */
package com.tencent.game.entity.trophy;

import java.util.List;

/**
 * 走势图的一行（本地组装）：期号、该位置各号码的遗漏值、该期开出的号码。
 */
public class RowInfo {

    public String title;

    public List<Integer> rows;

    /**
     * 开出的号码，-1 表示没有（不圈出任何一格）
     */
    public int ballNum = -1;
}
