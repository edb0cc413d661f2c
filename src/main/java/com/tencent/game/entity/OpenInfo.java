/*
 * Pairs a game with its current and previous draw details and the server time. game, curPre and
 * serverTime are public and can be written directly; curPre also has a getter and a setter.
 */
package com.tencent.game.entity;

/**
 * 某个彩种的开奖信息：彩种本身、当前期/上一期，以及取到数据时的服务器时间。
 */
public class OpenInfo {

    public Game game;

    public OpenInfoDetail curPre;

    /**
     * 服务器时间（毫秒），没有下发时为 -1
     */
    public Long serverTime;

    /**
     * 当前期距封盘的剩余时间（cur.closeTime - serverTime）
     */
    private long leftTime;

    public OpenInfoDetail getCurPre() {
        return curPre;
    }

    public void setCurPre(OpenInfoDetail curPre) {
        this.curPre = curPre;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }
}
