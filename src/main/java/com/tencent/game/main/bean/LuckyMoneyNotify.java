/*
 * Getter-only holder of one HTML string, null when not set.
 */
package com.tencent.game.main.bean;

/**
 * The lucky-money notice (HTML), shown once per new text.
 */
public class LuckyMoneyNotify {
    private String app_redPackage_notice;

    public String getApp_redPackage_notice() {
        return app_redPackage_notice;
    }
}
