/*
 * The time left for betting is cur.closeTime minus serverTime, for example 60000 - 15000 = 45000
 * ms, independent of the device clock.
 */
package com.tencent.game.entity.cp;

/**
 * Open info of one game: the current turn (cur, open for bets), the previous turn (pre, drawn)
 * and the server time (epoch millis) at which the answer was made, against which cur.closeTime
 * counts down.
 */
public class GameOpenInfo {
    public OpenInfo cur;
    public OpenInfo pre;
    public long serverTime;
}
