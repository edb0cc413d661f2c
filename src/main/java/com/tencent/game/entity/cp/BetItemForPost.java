/*
 * Public fields with no checks, so whatever the caller sets is posted as is.
 */
package com.tencent.game.entity.cp;

/**
 * One credit bet as posted in the content list of a credit bet: the play code, the picked numbers
 * of a combination bet (betInfo, joined by ","), the odds taken, the stake of one bet, the number
 * of bets and the rebate kept.
 */
public class BetItemForPost {
    public String code;
    public String betInfo;
    public String odds;
    /**
     * This is the stake of one bet, so the item's full stake is money times totalNums; for
     * example, 2 x 3 = 6.
     */
    public double money;
    public int totalNums;
    public double rebate;
}
