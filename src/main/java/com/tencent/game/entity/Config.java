/*
 * Holds two lists of key/value items from the site config; either list is null when it is absent,
 * and callers scan the items by key.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 站点配置（getConfig）：系统配置项和可选的银行列表。
 */
public class Config {

    private List<ConfigItem> system_config;

    private List<ConfigItem> rech_bank;

    public List<ConfigItem> getSystem_config() {
        return system_config;
    }

    public List<ConfigItem> getRech_bank() {
        return rech_bank;
    }
}
