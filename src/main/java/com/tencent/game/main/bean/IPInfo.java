/*
 * Getter-only; ip stays null until set reflectively.
 */
package com.tencent.game.main.bean;

/**
 * The client's IP address as the server sees it.
 */
public class IPInfo {
    private String ip;

    public String getIp() {
        return ip;
    }
}
