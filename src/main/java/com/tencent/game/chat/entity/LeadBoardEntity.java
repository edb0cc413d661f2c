/*
 * Read-only leaderboard row filled by deserialization; winMoney is a double here, while the
 * winMoney in message content is text.
 */
package com.tencent.game.chat.entity;

/**
 * One row of a room's leaderboard: the user and the amount won.
 */
public class LeadBoardEntity {
    private String userId;
    private String nickName;
    private String avatar;
    private double winMoney;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getWinMoney() {
        return winMoney;
    }
}
