/*
 * Holds one past draw from the server: its issue number, the drawn numbers as integers and the
 * draw time, with getters only.
 */
package com.tencent.game.entity;

import java.util.Date;
import java.util.List;

/**
 * 一期开奖记录（开奖历史列表）。
 */
public class TrendEntity {

    private String issue;

    private List<Integer> openNum;

    private Date openDateTime;

    public String getIssue() {
        return issue;
    }

    public List<Integer> getOpenNum() {
        return openNum;
    }

    public Date getOpenDateTime() {
        return openDateTime;
    }
}
