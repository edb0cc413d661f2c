/*
 * Parsed from an error message string; message is the text to show, and link may be null when no
 * redirect is offered.
 */
package com.tencent.game.entity;

/**
 * 归属地变动禁止登录（UC/LOGIN_LIMIT_IPLOCATION）时，错误信息本身就是这个对象的 JSON：
 * 提示文字，以及可选的跳转链接（例如在线客服）。
 */
public class LimitIpLocationEntity {

    private String message;

    private String link;

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
