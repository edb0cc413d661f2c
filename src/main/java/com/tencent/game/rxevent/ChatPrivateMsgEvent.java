/*
 * One event type serves two cases, so subscribers branch on whether getChatMessage returns null.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.ChatMessage;

/**
 * A private message arrived, or the private conversation list changed (chatMessage null).
 */
public class ChatPrivateMsgEvent {
    private ChatMessage chatMessage;

    public ChatPrivateMsgEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }
}
