/*
 * The nested enum gives the two states, and the constructor stores whatever it receives, null
 * included.
 */
package com.tencent.game.rxevent;

/**
 * The user logged in or out.
 */
public class UserStatusChangeEvent {
    public enum UserStatus {
        LOGIN,
        LOGOUT
    }

    private UserStatus userStatus;

    public UserStatusChangeEvent(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }
}
