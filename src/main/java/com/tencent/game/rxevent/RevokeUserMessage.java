/*
 * Carries the recalled message id as a string, set once by the constructor.
 */
package com.tencent.game.rxevent;

/**
 * A private message was recalled; chatMsgId is its id as text.
 */
public class RevokeUserMessage {
    private String chatMsgId;

    public RevokeUserMessage(String chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public String getChatMsgId() {
        return chatMsgId;
    }
}
