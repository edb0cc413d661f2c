/*
 * Read-only holder of one recharge configuration. Its fields are private and it has getters only,
 * so they are filled by something that writes fields directly, such as a JSON mapper. Being
 * Serializable lets it travel in an Intent or Bundle.
 */
package com.tencent.game.entity.pay;

import java.io.Serializable;

/**
 * Recharge settings for one account or channel: the amount bounds, whether a bound bank card is
 * needed (isBindingBank 1) and a captcha (validateCodeEnabled 1), the tip shown after an order, and
 * the remark hint (scanRemark) with its colour.
 */
public class RechargeConfig implements Serializable {
    /**
     * minAmount and maxAmount are plain doubles, so a bound that is never set reads as 0.0 rather
     * than null.
     */
    private double minAmount;
    private double maxAmount;
    private int isBindingBank;
    private int validateCodeEnabled;
    private String rechargeTip;
    private String scanRemark;
    private String rechargeRemarkColor;

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public int getIsBindingBank() {
        return isBindingBank;
    }

    public int getValidateCodeEnabled() {
        return validateCodeEnabled;
    }

    public String getRechargeTip() {
        return rechargeTip;
    }

    public String getScanRemark() {
        return scanRemark;
    }

    public String getRechargeRemarkColor() {
        return rechargeRemarkColor;
    }
}
