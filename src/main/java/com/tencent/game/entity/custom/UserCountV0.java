/*
 * Has setters only, and the four counts stay null until they are set.
 */
package com.tencent.game.entity.custom;

/**
 * 用户中心的计数（本地组装，不是服务端实体）：今日投注数、今日追号数、未读公告数、游戏公告数。
 * 都以字符串保存，直接用于角标显示；由 UserManager 组装后交给 OnRefreshUserCount 监听者。
 */
public class UserCountV0 {

    private String betCount;

    private String traceCount;

    private String newestNewCount;

    private String gameNoticeCount;

    /**
     * The counts are strings, so an empty or preformatted value can be stored as it is.
     */
    public void setBetCount(String betCount) {
        this.betCount = betCount;
    }

    public void setTraceCount(String traceCount) {
        this.traceCount = traceCount;
    }

    public void setNewestNewCount(String newestNewCount) {
        this.newestNewCount = newestNewCount;
    }

    public void setGameNoticeCount(String gameNoticeCount) {
        this.gameNoticeCount = gameNoticeCount;
    }
}
