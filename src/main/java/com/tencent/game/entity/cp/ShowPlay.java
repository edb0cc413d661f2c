/*
 * Mutable public fields; isSelected flips on this shared object, so the views and the bet-building
 * step see the same pick without any copying.
 */
package com.tencent.game.entity.cp;

/**
 * One cell of a credit play group: a play to bet on, or a number to pick for a combination play.
 * code and name come from the play (or the number), odds is the odds shown for the current rebate
 * (null for a bare number), play the play itself (null for a bare number). isSelected is the
 * user's pick, shared by the views and the service that turns picks into bets.
 */
public class ShowPlay {
    public String code;
    public String name;
    public String odds;
    public Play play;
    public boolean isSelected;
}
