/*
 * Flat item row: every field is boxed and may be null, and odds stays a string, so it must be
 * parsed before any arithmetic. MergeEsportItemBean groups these rows by round, matchResultId and
 * competitionType.
 */
package com.tencent.game.main.bean.sport.wzry;

/**
 * One betting item of an esports match: the match, the round it is about, its result group
 * (matchResultId) and its competition type, with the play (playName), the option (betContent)
 * and its odds.
 */
public class EsportsCompetition {
    public Integer matchId;
    public Integer matchResultId;
    public Integer round;
    public Integer competitionType;
    public String playName;
    public String betContent;
    public String odds;
}
