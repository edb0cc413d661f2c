/*
 * A serializable payout account carried between screens; all fields stay as loaded except
 * withdrawType, which the withdraw flow sets for each use.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 用户绑定的收款账户：银行卡（type "B"）、虚拟币钱包（"V"）或免提直充账户（"D"）。
 * 经 Intent 传递（extra "B"），所以可序列化。
 */
public class UserBank implements Serializable {

    /**
     * Fixed at 1; keep it unchanged so instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * 账户类型："B" 银行卡、"V" 虚拟币、"D" 免提直充
     */
    private String type;

    /**
     * 银行名，虚拟币时为币种名
     */
    private String bankName;

    /**
     * 卡号或钱包地址
     */
    private String cardNo;

    /**
     * 开户支行，虚拟币时为备注
     */
    private String subAddress;

    /**
     * 虚拟币协议类型（提交和查询汇率时使用）
     */
    private String subType;

    /**
     * "Y" 表示默认账户
     */
    private String isDefault;

    /**
     * 本次提款使用的账户类型，切换账户时从 type 复制
     */
    private String withdrawType;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public String getSubType() {
        return subType;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    /**
     * The only setter, and it changes this instance in place, so every holder of the same
     * reference sees the kind chosen for the current withdrawal.
     */
    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }
}
