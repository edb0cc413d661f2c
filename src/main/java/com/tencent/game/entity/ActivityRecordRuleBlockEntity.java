/*
 * Read-only holder for one rule tier; money and count stay strings, so callers must convert them
 * before doing any arithmetic.
 */
package com.tencent.game.entity;

/**
 * 活动规则里的一档：档位编号、彩金金额、次数。
 */
public class ActivityRecordRuleBlockEntity {

    private int id;

    private String money;

    private String count;

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getCount() {
        return count;
    }
}
