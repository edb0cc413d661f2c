/*
 * success is a primitive, so it reads false until set.
 */
package com.tencent.game.main.bean.sport;

/**
 * Result of placing a sport bet; success is false when a market has closed.
 */
public class BetSaveRespInfo {
    public boolean success;
}
