/*
 * The four bands cover every total, so a 3-goal match settles ior_T23; the odds are boxed and may
 * be null.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * Football total goals (足球总入球): 0~1, 2~3, 4~6 and 7 or more goals; decimal odds.
 */
public class FtT extends SportEntityBase {
    public Float ior_T01;
    public Float ior_T23;
    public Float ior_T46;
    public Float ior_OVER;
    /** 开赛时间，yyyy-MM-dd HH:mm */
    public String datetime;
}
