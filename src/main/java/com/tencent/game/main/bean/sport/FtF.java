/*
 * Nine boxed odds cover the 3 × 3 pairs of half-time and full-time outcomes; ior_FNH, for example,
 * is a drawn first half followed by a home win. Any of them may be null.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football half time / full time (足球半/全场). ior_Fxy: x the half-time and y the full-time
 * outcome, H home win, N draw, C away win; decimal odds.
 */
public class FtF extends SportEntityBase {
    public Float ior_FHH;
    public Float ior_FHN;
    public Float ior_FHC;
    public Float ior_FNH;
    public Float ior_FNN;
    public Float ior_FNC;
    public Float ior_FCH;
    public Float ior_FCN;
    public Float ior_FCC;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
