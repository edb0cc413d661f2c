/*
 * Carries no data; implementers read the pick state back from the model themselves.
 */
package com.tencent.game.cp.credit;

/**
 * Told when picks were changed outside the view (e.g. a row removed from the bet list), so the
 * view redraws its selected state from the data.
 */
public interface IPlayBetStatusChange {
    void onBetStatusChange();
}
