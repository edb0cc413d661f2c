/*
 * A page of sports bet orders whose public fields are set and read directly; curPage and totalPage
 * default to 0.
 */
package com.tencent.game.entity;

import com.tencent.game.main.bean.sport.OrdersBase;

import java.util.List;

/**
 * 体育注单分页结果：当前页注单、当前页码和总页数。
 */
public class SportBetOrders {

    public List<OrdersBase> ordersBases;

    public int curPage;

    public int totalPage;
}
