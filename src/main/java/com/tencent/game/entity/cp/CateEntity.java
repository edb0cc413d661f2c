/*
 * Wraps the server's lottery category list in a single read-only field.
 */
package com.tencent.game.entity.cp;

import com.tencent.game.entity.LotteryType;

import java.util.List;

/**
 * Lottery categories. cp is null when the server has none, and the caller then falls back to its
 * fixed list.
 */
public class CateEntity {
    private List<LotteryType> cp;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<LotteryType> getCp() {
        return cp;
    }
}
