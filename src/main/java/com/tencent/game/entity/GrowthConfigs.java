package com.tencent.game.entity;

/**
 * 成长值配置（getGrowthConfigs），ConstantManager 只负责请求并缓存它，不读取其中的字段。
 */
public class GrowthConfigs {
}
