/*
 * Twelve drawing styles with ids 0 to 11 in declaration order.
 */
package com.tencent.game.entity.cp;

/**
 * How a group of credit plays is drawn. id is the RecyclerView view type, so every constant has
 * its own id and getById maps a view type back to its constant.
 */
public enum ShowPlayItemType {
    NORMAL(0),
    BALL(1),
    BALL_NO_ODDS(2),
    SMALL_RED_BALL(3),
    LHC_BALL(4),
    TAB(5),
    TAB_MULTIPLE(6),
    PK10_BALL(7),
    PCDD_BALL(8),
    K3_FZ(9),
    K3_SZ(10),
    MULTIPLE_BALL(11);

    public final int id;

    ShowPlayItemType(int id) {
        this.id = id;
    }

    /**
     * Returns null for an id no constant has.
     */
    public static ShowPlayItemType getById(int id) {
        // A linear scan over values(), which builds a new array on each call; with twelve
        // constants the cost stays small.
        for (ShowPlayItemType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        // A caller mapping a view type back must handle this null result, for example from
        // getById(12).
        return null;
    }
}
