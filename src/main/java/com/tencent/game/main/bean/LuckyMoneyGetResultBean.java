/*
 * Same shape as DrawRedEnvelope, but for a list-block draw; with getters only, an absent code
 * reads 0 and never matches 200.
 */
package com.tencent.game.main.bean;

/**
 * Answer to a lucky-money request. code 200 is success; message then holds the amount won (for a
 * list block) and count the chances left. Otherwise message is the reason.
 */
public class LuckyMoneyGetResultBean {
    private int code;
    private String message;
    private int count;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }
}
