/*
 * Wraps the status message unchanged, and subscribers read its message type to decide what
 * happened.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.ChatMessage;

/**
 * The private-chat peer went online or offline; the message type tells which.
 */
public class ChatUserStatusEvent {
    private ChatMessage chatMessage;

    public ChatUserStatusEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }
}
