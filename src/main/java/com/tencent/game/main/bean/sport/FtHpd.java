/*
 * First-half correct-score market on SportEntityBase. The named scores run up to 3 goals a side: 6
 * home wins, 4 draws (0:0 to 3:3) and 6 away wins, 16 fields in all, so a half-time 4:1 is settled
 * through ior_HOVH. All odds are boxed and may be null.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football correct score, first half (足球上半场波胆). ior_HHxCy is the odds of a half-time score
 * home x : away y, ior_HOVH of any other score; decimal odds.
 */
public class FtHpd extends SportEntityBase {
    public Float ior_HH1C0;
    public Float ior_HH2C0;
    public Float ior_HH2C1;
    public Float ior_HH3C0;
    public Float ior_HH3C1;
    public Float ior_HH3C2;
    public Float ior_HH0C0;
    public Float ior_HH1C1;
    public Float ior_HH2C2;
    public Float ior_HH3C3;
    public Float ior_HH0C1;
    public Float ior_HH0C2;
    public Float ior_HH1C2;
    public Float ior_HH0C3;
    public Float ior_HH1C3;
    public Float ior_HH2C3;
    public Float ior_HOVH;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
