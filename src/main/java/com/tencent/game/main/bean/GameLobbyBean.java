/*
 * Getter-only value with no setters or constructor; both strings stay null unless set
 * reflectively.
 */
package com.tencent.game.main.bean;

/**
 * One first-row tab of the game lobby: its name and its type (sports, live, fish, chess, ele or
 * lottery).
 */
public class GameLobbyBean {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
