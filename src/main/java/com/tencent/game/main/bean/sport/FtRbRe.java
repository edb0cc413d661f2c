/*
 * In-play football row with the same market fields as FtR, declared again rather than inherited,
 * so a field added to one class must be added to the other by hand. On top of those it carries the
 * match clock and the score. The scores are boxed Integers, so they may be null, while hstrong is
 * a primitive and reads false when unset.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football in play (足球滚球): the same markets as FtR.
 */
public class FtRbRe extends SportEntityBase {
    public String ratio;
    public String ratio_o;
    public String ratio_u;
    public String hratio;
    public String hratio_o;
    public String hratio_u;
    public boolean hstrong;
    public Float ior_RH;
    public Float ior_RC;
    public Float ior_OUH;
    public Float ior_OUC;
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
    /** 滚球：比赛进程（如 "1H 23'"、"HT"、"2H 67'"）和当前比分 */
    public String retimeset;
    public Integer score_h;
    public Integer score_c;
}
