package com.tencent.game.main.bean.sport;

/**
 * One leg of a parlay (串关) order.
 */
public class OrdersChuan extends OrdersBase {
}
