package com.tencent.game.entity;

/**
 * 我参加的活动记录，活动大厅页收到后不做展示。
 */
public class MyActivityRecordEntity {
}
