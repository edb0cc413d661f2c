/*
 * Read-only. An empty credit or official means the game has no default; a value without the
 * game-id prefix must be given that prefix before it is looked up.
 */
package com.tencent.game.entity.cp;

/**
 * Default play cate of a game or a game type. code is a game id or a game type; credit and
 * official hold the cate code to open (full, or without the game-id prefix), empty when none.
 */
public class GamePlaySettingEntity {
    private String code;
    private String credit;
    private String official;

    public String getCode() {
        return code;
    }

    public String getCredit() {
        return credit;
    }

    public String getOfficial() {
        return official;
    }
}
