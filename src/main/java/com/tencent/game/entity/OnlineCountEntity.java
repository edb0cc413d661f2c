/*
 * Holds the online count as a string, exactly as delivered.
 */
package com.tencent.game.entity;

/**
 * 当前在线人数（getOnlineCount）。
 */
public class OnlineCountEntity {

    private String count;

    public String getCount() {
        return count;
    }
}
