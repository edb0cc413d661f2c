/*
 * Flat set of per-market stake limits as float min/max pairs, read by field name since there are
 * no methods. A name reads sport, market letters, then Min or Max: ftMHPMaxLimit is the football
 * early first-half correct-score maximum. Basketball has only single, early single, in-play,
 * parlay and early parlay, while football adds correct score, first-half correct score, total
 * goals and half/full time, each with an early twin.
 */
package com.tencent.game.main.bean.sport;

/**
 * Stake limits per sport market (min and max of one bet). ft is football, bk basketball; the
 * letters between name the market: S single, M early (早盘) prefix, R in play, C parlay, P
 * correct score, HP first-half correct score, T total goals, HT half/full time. 0 means not set.
 */
public class SportsBetConfigs {
    public float bkSMinLimit;
    public float bkSMaxLimit;
    public float bkMSMinLimit;
    public float bkMSMaxLimit;
    public float bkRMinLimit;
    public float bkRMaxLimit;
    public float bkCMinLimit;
    public float bkCMaxLimit;
    public float bkMCMinLimit;
    public float bkMCMaxLimit;
    public float ftSMinLimit;
    public float ftSMaxLimit;
    public float ftMSMinLimit;
    public float ftMSMaxLimit;
    public float ftRMinLimit;
    public float ftRMaxLimit;
    public float ftCMinLimit;
    public float ftCMaxLimit;
    public float ftMCMinLimit;
    public float ftMCMaxLimit;
    public float ftPMinLimit;
    public float ftPMaxLimit;
    public float ftMPMinLimit;
    public float ftMPMaxLimit;
    public float ftHPMinLimit;
    public float ftHPMaxLimit;
    public float ftMHPMinLimit;
    public float ftMHPMaxLimit;
    public float ftTMinLimit;
    public float ftTMaxLimit;
    public float ftMTMinLimit;
    public float ftMTMaxLimit;
    public float ftHTMinLimit;
    public float ftHTMaxLimit;
    public float ftMHTMinLimit;
    public float ftMHTMaxLimit;
}
