/*
 * Read-only view of one third-party payment channel; it adds these fields to BasePayEntity and
 * exposes them through getters only.
 */
package com.tencent.game.entity.pay;

/**
 * A third-party payment channel. viewType says how its payment page opens (1 a QR code, 0 and 2 a
 * posted form, other values the page as is). minAmountPerOrder and maxAmountPerOrder bound one
 * order; riskControlType tells whether fixed amounts apply. orderRemarkStatus null or 0 shows the
 * remark field, with orderRemark as its hint.
 */
public class TpPayChannelVO extends BasePayEntity {
    /**
     * viewType and orderRemarkStatus are boxed Integers, so a missing value stays null, and
     * comparing one with an int unboxes it and throws NullPointerException on null; the int and
     * double fields default to 0.
     */
    private Integer viewType;
    private double minAmountPerOrder;
    private double maxAmountPerOrder;
    private int riskControlType;
    private Integer orderRemarkStatus;
    private String orderRemark;

    public Integer getViewType() {
        return viewType;
    }

    public double getMinAmountPerOrder() {
        return minAmountPerOrder;
    }

    public double getMaxAmountPerOrder() {
        return maxAmountPerOrder;
    }

    public int getRiskControlType() {
        return riskControlType;
    }

    public Integer getOrderRemarkStatus() {
        return orderRemarkStatus;
    }

    public String getOrderRemark() {
        return orderRemark;
    }
}
