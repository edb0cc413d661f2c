package com.tencent.game.entity;

/**
 * 第三方游戏一级分类的首页数据（getLiveGameFirstKind，缓存为 appLiveGameFirstKind.json）。
 * 只整体缓存和转交，不读取其中的字段。
 */
public class LiveGameFirstKindBean {
}
