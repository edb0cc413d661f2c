/*
 * The balance stays null until setMoneyEvent is called, so getMoney can return null.
 */
package com.tencent.game.rxevent;

/**
 * The user's balance, taken from the balance poll.
 */
public class MoneyEvent {
    private Double money;

    public Double getMoney() {
        return money;
    }

    public void setMoneyEvent(Double money) {
        this.money = money;
    }
}
