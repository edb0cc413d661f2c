/*
 * Getter-only. money is a String, so no numeric formatting or rounding happens in this class.
 */
package com.tencent.game.main.bean;

/**
 * One recent win shown in the home page's winners row: who won, in which game, how much.
 */
public class NoticeWinMessage {
    private String account;
    private String gameName;
    private String money;

    public String getAccount() {
        return account;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMoney() {
        return money;
    }
}
