/*
 * The constructor sets both fields together, so subscribers test joinMsg for null to choose
 * between the join branch and the error branch.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.ChatMessage;

/**
 * A user joined the room (joinMsg), or joining failed with errorMsg (joinMsg null).
 */
public class JoinMsgEvent {
    private ChatMessage joinMsg;
    private String errorMsg;

    public JoinMsgEvent(ChatMessage joinMsg, String errorMsg) {
        this.joinMsg = joinMsg;
        this.errorMsg = errorMsg;
    }

    public ChatMessage getJoinMsg() {
        return joinMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
