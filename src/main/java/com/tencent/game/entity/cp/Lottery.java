/*
 * Public fields filled from the server; split openNum on "," to get the single numbers.
 */
package com.tencent.game.entity.cp;

import java.util.Date;

/**
 * One past draw: turn number, draw time and the drawn numbers joined by ",".
 */
public class Lottery {
    public String turnNum;
    public Date openTime;
    public String openNum;
}
