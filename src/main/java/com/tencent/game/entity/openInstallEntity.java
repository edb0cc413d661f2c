/*
 * Holds one read-only value, which is null if never set.
 */
package com.tencent.game.entity;

/**
 * OpenInstall 唤醒/安装携带的参数 JSON，intr 为推广邀请码。
 */
public class openInstallEntity {

    private String intr;

    public String getIntr() {
        return intr;
    }
}
