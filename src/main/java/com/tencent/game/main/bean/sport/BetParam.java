/*
 * Plain public fields with no checks: canWin is carried as given and is not derived here from
 * money and the picks' odds.
 */
package com.tencent.game.main.bean.sport;

/**
 * A sport bet: the stake, the amount it can win and its picks (one, or several for a parlay).
 */
public class BetParam {
    public float money;
    public float canWin;
    public BetItemParam[] betItems;
}
