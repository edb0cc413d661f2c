/*
 * Callback from sport match lists, typed by the row's SportEntityBase subclass; list is a
 * wildcard, so the listener must know its element type.
 */
package com.tencent.game.main.contract;

import com.tencent.game.main.bean.SportEntityBase;

import java.util.List;

/**
 * 体育赛事列表中点了某一项赔率：bean 是该场赛事，betType 是所点的投注项，list 是该行的数据。
 * 返回 true 表示这一注加入了综合过关注单，false 表示打开单注下注栏。
 */
public interface OnSportItemListener<T extends SportEntityBase> {
    boolean onSportItem(T bean, String betType, List<?> list);
}
