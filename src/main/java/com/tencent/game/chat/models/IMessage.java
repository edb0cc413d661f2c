/*
 * Contract that the bubble code depends on; it still ties to ChatMessage through ContentBean, so
 * any implementation must supply that concrete content type.
 */
package com.tencent.game.chat.models;

import com.tencent.game.chat.entity.ChatMessage;

/**
 * What a chat bubble needs from a message: the sender, the content, the send time
 * ("yyyy-MM-dd HH:mm:ss") and the send state (0 sent or received, 1 sending, -1 failed).
 */
public interface IMessage {

    String getUserId();

    ChatMessage.ContentBean getContent();

    String getCurTime();

    int isSend();

    /**
     * Message kinds; a message's chatType is one of these names.
     */
    enum MessageType {
        TextMessage,
        WelcomeTextMessage,
        ImageMessage,
        Base64ImageMessage,
        JoinMessage,
        LeaveMessage,
        KickMessage,
        RemoveMessage,
        RemoveAllMessage,
        RedPacketMessage,
        RedPacketCollarMessage,
        RedPacketCollarError,
        SystemMessage,
        PushCPWinMessage,
        PushCPBetMessage,
        PushCPMessage,
        RoomRoleMessage,
        UserOnlineMessage
    }
}
