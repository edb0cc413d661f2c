/*
 * Match row for basketball in-play and single markets on top of SportEntityBase. Lines are strings
 * and odds are boxed Floats, so any of them can be null and must be checked before unboxing. The
 * scores are boxed Integers too, so a missing score is null rather than 0.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Basketball, in play and single markets (篮球滚球/单式): handicap (ratio) and over/under lines
 * (ratio_o/ratio_u) with their odds (ior_*; H home or over, C away or under).
 */
public class BkRbRe extends SportEntityBase {
    public String ratio;
    public String ratio_o;
    public String ratio_u;
    public Float ior_RH;
    public Float ior_RC;
    public Float ior_OUH;
    public Float ior_OUC;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
    /** 滚球：当前节数（Q1..Q4，OT 加时）、本节剩余秒数和当前比分 */
    public String se_now;
    public String t_count;
    public Integer score_h;
    public Integer score_c;
}
