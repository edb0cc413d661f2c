/*
 * Getters only. Unset fields read as 0 for code and count and null for message, so a missing code
 * never equals 200.
 */
package com.tencent.game.main.bean;

/**
 * Result of drawing the single lucky money. code 200 is success; message is then the amount (e.g.
 * "8.88") and count the chances left. Otherwise message is the reason.
 */
public class DrawRedEnvelope {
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
