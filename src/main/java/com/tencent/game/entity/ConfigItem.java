/*
 * A single key/value string pair with getters only; either value may be null.
 */
package com.tencent.game.entity;

/**
 * 一条键值配置，例如银行列表里 银行名 -> 银行编码，系统配置里 sports_live_streaming_link -> 地址。
 */
public class ConfigItem {

    private String configKey;

    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
