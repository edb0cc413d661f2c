/*
 * Keeps the page list as given, without copying it, so subscribers must check for null before
 * iterating.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.ChatMessage;

import java.util.List;

/**
 * One older page of room history. list is null when the server has no more.
 */
public class ChatHisListEvent {
    private List<ChatMessage> list;

    public ChatHisListEvent(List<ChatMessage> list) {
        this.list = list;
    }

    public List<ChatMessage> getList() {
        return list;
    }
}
