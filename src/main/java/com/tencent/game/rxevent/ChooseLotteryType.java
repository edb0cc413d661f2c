/*
 * Stores the position exactly as given, with no range check.
 */
package com.tencent.game.rxevent;

/**
 * Asks the lottery hall to select the category at this position of the category list.
 */
public class ChooseLotteryType {
    private int position;

    public ChooseLotteryType(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
