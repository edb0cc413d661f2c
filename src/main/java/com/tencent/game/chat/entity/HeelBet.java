/*
 * With no getters, the fields are set once in the constructor and can only be read reflectively,
 * for example by a JSON serializer.
 */
package com.tencent.game.chat.entity;

/**
 * A follow bet (跟单) on an order shared in a chat room: the order and play followed, the amount
 * to bet, the user who shared it and the room.
 */
public class HeelBet {
    private String orderNo;
    private String playCode;
    private double money;
    private String userId;
    private String roomId;

    public HeelBet(String orderNo, String playCode, double money, String userId, String roomId) {
        this.orderNo = orderNo;
        this.playCode = playCode;
        this.money = money;
        this.userId = userId;
        this.roomId = roomId;
    }
}
