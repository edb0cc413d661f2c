/*
 * Plain order record shared by a whole order and by each leg of a parlay, with the legs held in
 * listChuan.
 */
package com.tencent.game.main.bean.sport;

import java.util.List;

/**
 * One sport bet order, or (as OrdersChuan) one leg of a parlay order. status is the settlement
 * state (0 open, 1 cancelled with the reason in fkey, 18 settled, see
 * SportMatchManager.getSportBetStatus); result is the payout once settled and rscore_h/rscore_c
 * the final score (-1 when the match was cancelled). betType 9, 10, 15 and 16 are handicap picks,
 * shown with ratio and strong. retimeset, score_h and score_c are the match time and score when
 * the bet was placed in play; isHalf 1 marks a first-half market.
 */
public class OrdersBase {
    public String orderID;
    public String orderDate;
    public String league;
    public String team_h;
    public String team_c;
    public String typeSport;
    public String typeOdds;
    public Integer betType;
    public String ratio;
    public boolean strong;
    public String optionInfo;
    public double odds;
    public double money;
    public double canWin;
    public double result;
    public int status;
    public String fkey;
    public Integer isHalf;
    public String retimeset;
    public Integer score_h;
    public Integer score_c;
    /**
     * Boxed Long, unlike the primitive odds and money, so a final score may be null and needs a
     * null check before it is compared with -1.
     */
    public Long rscore_h;
    public Long rscore_c;
    /**
     * Each leg is itself an OrdersBase, so it carries its own status, odds, result and score.
     */
    public List<OrdersChuan> listChuan;
}
