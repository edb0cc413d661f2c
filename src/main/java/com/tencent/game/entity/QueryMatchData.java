/*
 * One round of match statistics for the home and away teams, all read-only. Home values are ints,
 * but the away tower count is a string while the other away counts are ints, so arithmetic across
 * both sides needs the tower value parsed first. Getters for fields prefixed with h and c keep
 * that letter lowercase after get, as in gethKillers.
 */
package com.tencent.game.entity;

/**
 * 王者荣耀赛事某一局的数据：主队（h）与客队（c）的比分、击杀、助攻、推塔，以及一血、大小龙、一塔的队伍和时长。
 */
public class QueryMatchData {

    /**
     * 第几局，1..5，其他为全场
     */
    private int round;

    private String teamH;

    private String teamC;

    /**
     * Round score for each side; ints default to 0 when absent.
     */
    private int scoreH;

    private int scoreC;

    private int hKillers;

    private int hAssists;

    private int hTowers;

    private int cKillers;

    private int cAssists;

    /**
     * 直接显示，所以是字符串
     */
    private String cTowers;

    /**
     * Each of these first-event fields names the team that achieved it.
     */
    private String firstBloodTeam;

    private String firstBigDragonTeam;

    private String firstSmallDragonTeam;

    private String firstTowerTeam;

    /**
     * Duration kept as delivered text.
     */
    private String duration;

    public int getRound() {
        return round;
    }

    public String getTeamH() {
        return teamH;
    }

    public String getTeamC() {
        return teamC;
    }

    public int getScoreH() {
        return scoreH;
    }

    public int getScoreC() {
        return scoreC;
    }

    public int gethKillers() {
        return hKillers;
    }

    public int gethAssists() {
        return hAssists;
    }

    public int gethTowers() {
        return hTowers;
    }

    public int getcKillers() {
        return cKillers;
    }

    public int getcAssists() {
        return cAssists;
    }

    public String getcTowers() {
        return cTowers;
    }

    public String getFirstBloodTeam() {
        return firstBloodTeam;
    }

    public String getFirstBigDragonTeam() {
        return firstBigDragonTeam;
    }

    public String getFirstSmallDragonTeam() {
        return firstSmallDragonTeam;
    }

    public String getFirstTowerTeam() {
        return firstTowerTeam;
    }

    public String getDuration() {
        return duration;
    }
}
