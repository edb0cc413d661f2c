/*
 * Basketball parlay line on SportEntityBase, laid out like the basketball single markets but with
 * P-prefixed odds keys (ior_PRH where the single market has ior_RH). Lines are strings and odds
 * are boxed, so any of them may be null.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Basketball parlay (篮球综合过关) line. gidm is the parent match: one line per parent may be in
 * the slip.
 */
public class BtP3 extends SportEntityBase {
    public Long gidm;
    public String ratio;
    public String ratio_o;
    public String ratio_u;
    public Float ior_PRH;
    public Float ior_PRC;
    public Float ior_POUH;
    public Float ior_POUC;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
