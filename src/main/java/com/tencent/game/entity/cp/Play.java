/*
 * Public fields with no logic. For example, with minOdds 1.9, maxOdds 2.0 and rebate 5, keeping
 * less rebate moves the shown odds from 1.9 toward 2.0.
 */
package com.tencent.game.entity.cp;

/**
 * One play under a cate, credit or official. code identifies it in a bet, name is its label
 * (e.g. "大", "01", "三中二"). The odds shown run from minOdds (full rebate kept) up to maxOdds
 * (no rebate kept); rebate is the rebate span that covers that range. value is the bet item an
 * official play pays for, e.g. "大" or a sum.
 */
public class Play {
    public String code;
    public String name;
    public String value;
    public double minOdds;
    public double maxOdds;
    public double rebate;
}
