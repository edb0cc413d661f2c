/*
 * Holds the peer id, which the constructor fixes and the getter reads back.
 */
package com.tencent.game.rxevent;

/**
 * A private conversation was marked read. chatUserId is the peer's user id as text.
 */
public class AddReadRecord {
    private String chatUserId;

    public AddReadRecord(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getChatUserId() {
        return chatUserId;
    }
}
