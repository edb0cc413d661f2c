/*
 * A checked exception, so every caller that builds bets must catch or declare it.
 */
package com.tencent.game.exception;

/**
 * 下注内容校验失败（号码不完整、倍数为空、玩法不支持随机等），message 直接用于提示用户。
 */
public class BetException extends Exception {

    public BetException(String message) {
        super(message);
    }
}
