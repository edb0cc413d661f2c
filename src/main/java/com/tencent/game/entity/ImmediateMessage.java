/*
 * A message with a title and HTML body, read through getters only; either value may be null when
 * not delivered.
 */
package com.tencent.game.entity;

/**
 * 即时消息（queryImmediateMessage），由 ImmediateMessageDialog 的列表展示，展示后即标记为已读。
 */
public class ImmediateMessage {

    private String messageTitle;

    /**
     * 消息内容（HTML）
     */
    private String messageContent;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
