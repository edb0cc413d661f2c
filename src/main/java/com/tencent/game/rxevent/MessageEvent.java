/*
 * The count is a boxed Double that stays null until setMessageCount runs, and no getter is
 * declared.
 */
package com.tencent.game.rxevent;

/**
 * Count of unread site messages, taken from the balance poll.
 */
public class MessageEvent {
    private Double messageCount;

    public void setMessageCount(Double messageCount) {
        this.messageCount = messageCount;
    }
}
