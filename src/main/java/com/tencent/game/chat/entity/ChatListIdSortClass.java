/*
 * Comparator for sorting message lists by server id in ascending order.
 */
package com.tencent.game.chat.entity;

import java.util.Comparator;

/**
 * Orders chat messages by id, oldest first. Local messages (id 0) come before every server
 * message.
 */
public class ChatListIdSortClass implements Comparator<ChatMessage> {
    @Override
    public int compare(ChatMessage o1, ChatMessage o2) {
        // Long.compare avoids the overflow that subtracting two long ids and casting the result to
        // int could cause.
        return Long.compare(o1.getId(), o2.getId());
    }
}
