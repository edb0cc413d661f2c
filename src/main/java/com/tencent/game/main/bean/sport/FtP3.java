/*
 * Football parlay row on SportEntityBase with the same lines as FtR (full time, and the first half
 * through hratio and hstrong). The parlay odds sit in ior_P* for full time, ior_HP* for the first
 * half and ior_PM* for the match winner. Every odds value is a boxed Float and may be null.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football parlay (足球综合过关): the FtR lines with the parlay odds (ior_P*, posted without the
 * "P").
 */
public class FtP3 extends SportEntityBase {
    public String ratio;
    public String ratio_o;
    public String ratio_u;
    public String hratio;
    public String hratio_o;
    public String hratio_u;
    public boolean hstrong;
    public Float ior_PRH;
    public Float ior_PRC;
    public Float ior_POUH;
    public Float ior_POUC;
    /**
     * First-half parlay odds, priced against the hratio lines rather than the full-time ones.
     */
    public Float ior_HPRH;
    public Float ior_HPRC;
    public Float ior_HPOUH;
    public Float ior_HPOUC;
    public Float ior_PMH;
    public Float ior_PMC;
    public Float ior_PMN;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
