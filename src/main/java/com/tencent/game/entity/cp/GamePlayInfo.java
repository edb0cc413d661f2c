/*
 * Lookup takes two levels: start at playCateMap with the game id to get the top cates, follow each
 * cate code to its sub-cates, then read playMap by cate code to get the plays.
 */
package com.tencent.game.entity.cp;

import java.util.Map;

/**
 * Play data of one game, credit or official. playCateMap is keyed by the game id (as a string)
 * for the top cates and by a cate code for its sub-cates; playMap is keyed by a cate code. The
 * three lhc tables are only sent for lhc games: SXS lists the zodiac names, SXS_N the balls of
 * each zodiac in the same order, WEI the balls of each tail 0 to 9.
 */
public class GamePlayInfo {
    public Map<String, PlayCate[]> playCateMap;
    public Map<String, Play[]> playMap;
    public String[][] SXS_N;
    public String[][] WEI;
    public String[] SXS;
}
