/*
 * The category name and type are fixed at construction; only the game list can be replaced
 * afterwards.
 */
package com.tencent.game.entity.cp;

import com.tencent.game.entity.Game;

import java.util.List;

/**
 * One lottery category with its games, for the expandable game chooser. The game list starts
 * null and is created by whoever adds the first game.
 */
public class CPTypeList {
    private String gameName;
    private int type;
    private List<Game> gameList;

    /**
     * Leaves gameList null, so callers must check for null or set a list before adding games;
     * otherwise the add throws a NullPointerException.
     */
    public CPTypeList(String gameName, int type) {
        this.gameName = gameName;
        this.type = type;
    }

    public String getGameName() {
        return gameName;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public void setGameList(List<Game> gameList) {
        this.gameList = gameList;
    }
}
