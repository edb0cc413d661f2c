/*
 * The flag decides how to read the message: on success it is the collar message, otherwise it
 * carries the error, so check getIsSuccess first.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.ChatMessage;

/**
 * Result of grabbing a red packet: the collar message on success, the error message on failure.
 */
public class RedPacketCollarEvent {
    private ChatMessage chatMessage;
    private boolean isSuccess;

    public RedPacketCollarEvent(ChatMessage chatMessage, boolean isSuccess) {
        this.chatMessage = chatMessage;
        this.isSuccess = isSuccess;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }
}
