/*
 * Gregorian date to convert. The month is 1-based, so 1 is January.
 */
package com.tencent.game.cp.activity;

/**
 * 公历日期
 */
public class Solar {
    public int solarYear;
    public int solarMonth;
    public int solarDay;
}
