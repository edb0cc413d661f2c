/*
 * Holds one avatar choice as deserialized data; its path is only read through getIcon.
 */
package com.tencent.game.chat.entity;

/**
 * One avatar offered in the chat settings; icon is its path relative to the base URL.
 */
public class ChatIcon {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
