/*
 * Carries a single block id, which is only set here and has no getter.
 */
package com.tencent.game.main.bean;

/**
 * Request to draw one lucky-money block of the list page, by the block's id.
 */
public class DoGetLuckMoney {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
