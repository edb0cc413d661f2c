/*
 * Holds the peer profile passed to the constructor; nothing in this class checks it for null.
 */
package com.tencent.game.rxevent;

import com.tencent.game.chat.entity.UserListBean;

/**
 * Profile of the private-chat peer, as answered to getChatInfo.
 */
public class ChatInfoEvent {
    private UserListBean response;

    public ChatInfoEvent(UserListBean response) {
        this.response = response;
    }

    public UserListBean getResponse() {
        return response;
    }
}
