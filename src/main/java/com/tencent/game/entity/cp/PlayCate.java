/*
 * Holds only a code and a label; the nesting lives in the map that holds the cates, not here.
 */
package com.tencent.game.entity.cp;

/**
 * One play category. playCateMap nests them: the game id maps to the top cates, and each cate code
 * maps to its sub-cates. A cate is looked up by its code; name is the label shown on the buttons.
 */
public class PlayCate {
    public String code;
    public String name;
}
