/*
 * One instance per pick in BetParam.betItems; strong and odds are primitives, so when unset they
 * read false and 0.
 */
package com.tencent.game.main.bean.sport;

/**
 * One pick of a sport bet as posted: the match, the odds key, the line (betInfo) for handicap and
 * total picks with strong for handicap picks, the odds taken and the match kind.
 */
public class BetItemParam {
    public Long gid;
    public String betType;
    public String betInfo;
    public boolean strong;
    public float odds;
    public String sportType;
}
