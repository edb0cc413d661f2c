/*
 * Adds account details to the base pay option. Which fields are shown depends on bankFlag and
 * payType, so one class covers bank accounts, wallets and QR-code accounts.
 */
package com.tencent.game.entity.pay;

/**
 * A receiving account. bankFlag 1 is a bank account (bankName, bankAddress, owner, account); with
 * bankFlag 2 and payType "usdtpay" it is a USDT wallet (bankAddress the address, owner the exchange,
 * account the currency). Other accounts show qrCode. subPayType picks the wechat guide (1, 2 or 3);
 * friendPayAccounts lists, joined by ",", the accounts the user may pay from. minAmountPerOrder and
 * maxAmountPerOrder bound one order (max 0 means no bound set); riskControlType tells whether fixed
 * amounts apply. orderRemarkStatus null or 0 shows the remark field, with orderRemark as its hint.
 */
public class PayAccountVO extends BasePayEntity {
    private String account;
    private String owner;
    private String bankName;
    private String bankAddress;
    /**
     * This is a primitive int, so an unset flag reads 0, which is neither 1 nor 2 and falls to the
     * QR-code case.
     */
    private int bankFlag;
    private String qrCode;
    private int subPayType;
    /**
     * Split on "," to list the accounts; for example, "a,b" gives two.
     */
    private String friendPayAccounts;
    private double minAmountPerOrder;
    /**
     * For example, min 10 with max 0 accepts any amount from 10 up, while min 10 with max 500
     * accepts 10 to 500.
     */
    private double maxAmountPerOrder;
    private int riskControlType;
    /**
     * Boxed so that null can be told apart from 0, though both mean the remark field is shown.
     */
    private Integer orderRemarkStatus;
    private String orderRemark;

    public String getAccount() {
        return account;
    }

    public String getOwner() {
        return owner;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public int getBankFlag() {
        return bankFlag;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getSubPayType() {
        return subPayType;
    }

    public String getFriendPayAccounts() {
        return friendPayAccounts;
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
