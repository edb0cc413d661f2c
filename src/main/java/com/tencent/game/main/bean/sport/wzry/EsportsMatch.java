/*
 * Match header row; status is a boxed Integer and may be null, so it should be compared with
 * equals, or unboxed only after a null check, instead of with ==.
 */
package com.tencent.game.main.bean.sport.wzry;

import com.tencent.game.entity.QueryMatchData;

import java.util.List;

/**
 * One esports (王者荣耀) match on offer: its name, the two teams, the start time
 * ("yyyy-MM-dd HH:mm:ss"), the state (0 not started, 1 in play, 2 finished) and the stats so far,
 * the whole match first (round outside 1..5) and then each round.
 */
public class EsportsMatch {
    public Integer id;
    public String matchName;
    public String teamH;
    public String teamC;
    public String startTime;
    public Integer status;
    public List<QueryMatchData> matchData;
}
