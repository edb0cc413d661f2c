/*
 * Has no logic; each item keeps references to its cell and its group so that later steps can reach
 * them directly.
 */
package com.tencent.game.entity.cp;

/**
 * One credit bet as listed before it is placed. betMoney is the typed stake of one bet (null when
 * the input is invalid), odds may hold several values joined by ",", canWin the winnings shown
 * for the stake, betCount the number of bets the item stands for. showPlay is the play bet on and
 * showPlayItem its group; for a combination bet betInfo holds the picked numbers joined by ",".
 */
public class BetItemForShow {
    public String betName;
    public String odds;
    public String betMoney;
    public String canWin;
    /**
     * Multiply by the stake to get the item's total; for example, 3 bets at "2" come to 6.
     */
    public int betCount;
    public String betInfo;
    public ShowPlay showPlay;
    public ShowPlayItem showPlayItem;
}
