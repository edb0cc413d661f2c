package com.tencent.game.entity;

/**
 * 投注页底部的标签项（GameActivity.titleList 的元素类型）。
 */
public class GameBottomItem {
}
