/*
 * isOpen is true when betting opens and false when it closes.
 */
package com.tencent.game.cp.credit;

/**
 * Told when betting on the current turn opens or closes.
 */
public interface IGameOpenStatusChange {
    void gameOpenStatusChange(boolean isOpen);
}
