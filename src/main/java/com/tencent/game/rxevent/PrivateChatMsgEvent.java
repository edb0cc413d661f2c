/*
 * Holds the history page as given, and a null list signals the end, so subscribers check for null
 * first.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.ChatMessage;

import java.util.List;

/**
 * One page of private-chat history; null when there is no more.
 */
public class PrivateChatMsgEvent {
    private List<ChatMessage> userHisResponse;

    public PrivateChatMsgEvent(List<ChatMessage> userHisResponse) {
        this.userHisResponse = userHisResponse;
    }

    public List<ChatMessage> getUserHisResponse() {
        return userHisResponse;
    }
}
