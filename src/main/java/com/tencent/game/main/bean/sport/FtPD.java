/*
 * Full-time correct-score market on SportEntityBase. The named scores go up to 4 goals a side: 10
 * home wins (1:0 to 4:3), 5 draws (0:0 to 4:4) and 10 away wins, 25 fields in all, so a score such
 * as 5:2 is paid through ior_OVH. Every odds value is a boxed Float and may be null.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football correct score, full time (足球全场波胆). ior_HxCy is the odds of home x : away y,
 * ior_OVH of any other score (其他比分); decimal odds.
 */
public class FtPD extends SportEntityBase {
    public Float ior_H1C0;
    public Float ior_H2C0;
    public Float ior_H2C1;
    public Float ior_H3C0;
    public Float ior_H3C1;
    public Float ior_H3C2;
    public Float ior_H4C0;
    public Float ior_H4C1;
    public Float ior_H4C2;
    public Float ior_H4C3;
    public Float ior_H0C0;
    public Float ior_H1C1;
    public Float ior_H2C2;
    public Float ior_H3C3;
    public Float ior_H4C4;
    public Float ior_H0C1;
    public Float ior_H0C2;
    public Float ior_H1C2;
    public Float ior_H0C3;
    public Float ior_H1C3;
    public Float ior_H2C3;
    public Float ior_H0C4;
    public Float ior_H1C4;
    public Float ior_H2C4;
    public Float ior_H3C4;
    public Float ior_OVH;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
