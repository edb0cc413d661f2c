/*
 * Only openTime is private, so it is read through its getter while the other fields are also
 * public; the time string is not parsed here.
 */
package com.tencent.game.entity.cp;

/**
 * One turn (期) of a game. turnNum is the full turn number, turn the short form shown for some
 * games; a drawn turn has openNum (numbers joined by ",") and openTime ("yyyy-MM-dd HH:mm:ss"),
 * an open turn has closeTime (server epoch millis at which betting closes). Used for the current
 * and previous turn of an open info, and for the upcoming turns of a chase.
 */
public class OpenInfo {
    public String turn;
    public String turnNum;
    public String openNum;
    private String openTime;
    /**
     * This is a primitive long, so a turn without a close time reads 0.
     */
    public long closeTime;

    public String getTurnNum() {
        return turnNum;
    }

    public String getOpenNum() {
        return openNum;
    }

    public String getOpenTime() {
        return openTime;
    }

    public long getCloseTime() {
        return closeTime;
    }
}
