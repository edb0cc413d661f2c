/*
 * Plain football result row; all scores are primitive ints, so a cancelled match carries -1 in
 * every score field, and that must be checked before scores are shown or compared.
 */
package com.tencent.game.main.bean.sport;

import com.tencent.game.main.bean.SportResultEntityBase;

/**
 * One football result: the teams, the match time ("yyyy-MM-dd HH:mm:ss") and the half-time and
 * full-time scores of each side (-1 when the match was cancelled).
 */
public class FtResult extends SportResultEntityBase {
    public String team_h;
    public String team_c;
    public String game_date;
    public int h_half;
    public int c_half;
    public int h_full;
    public int c_full;
}
