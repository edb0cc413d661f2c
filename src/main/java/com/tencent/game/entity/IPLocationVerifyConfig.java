/*
 * Wraps a single string that needs a second parse before the settings can be used.
 */
package com.tencent.game.entity;

/**
 * IP 归属地校验的配置项（getIPLocationVerifyConfig），value 是 IPLocationVerifyConfigBean 的 JSON
 * （可能带转义的反斜杠）。
 */
public class IPLocationVerifyConfig {

    private String value;

    public String getValue() {
        return value;
    }
}
