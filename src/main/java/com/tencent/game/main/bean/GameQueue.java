/*
 * Mutable pair with public fields; openInfo may be null when the turn is not known.
 */
package com.tencent.game.main.bean;

import com.tencent.game.entity.Game;
import com.tencent.game.entity.cp.OpenInfo;

/**
 * One lottery cell of a lobby grid: the game and, where known, its current turn.
 */
public class GameQueue {
    public Game game;
    public OpenInfo openInfo;
}
