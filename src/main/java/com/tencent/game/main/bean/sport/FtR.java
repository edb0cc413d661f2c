/*
 * Football single-market row on SportEntityBase: full-time and first-half handicap and over/under
 * lines, kept as unparsed strings, with their boxed odds, plus the match-winner odds.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football, single markets (足球单式): full-time and first-half handicap (ratio, hratio; hstrong
 * true when the home team gives the first-half handicap) and over/under lines (ratio_o/ratio_u,
 * hratio_o/hratio_u) with their odds (ior_*; H home or over, C away or under).
 */
public class FtR extends SportEntityBase {
    public String ratio;
    public String ratio_o;
    public String ratio_u;
    public String hratio;
    public String hratio_o;
    public String hratio_u;
    /**
     * Primitive, so a missing value reads false, the same as the home team not giving the
     * first-half handicap.
     */
    public boolean hstrong;
    public Float ior_RH;
    public Float ior_RC;
    public Float ior_OUH;
    public Float ior_OUC;
    /**
     * First-half odds, priced against the hratio lines and hstrong rather than the full-time
     * lines.
     */
    public Float ior_HRH;
    public Float ior_HRC;
    public Float ior_HOUH;
    public Float ior_HOUC;
    /** 独赢（主胜、客胜、和局），欧洲盘 */
    public Float ior_MH;
    public Float ior_MC;
    public Float ior_MN;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
