/*
 * Write-only request object for a transfer recharge: callers fill it through the setters, and
 * whatever turns it into form fields reads the fields directly, since there are no getters.
 */
package com.tencent.game.entity.pay;

/**
 * A transfer recharge order, posted as form fields named after these fields: the receiving
 * account, the amount, the captcha (yzmNum), when and by whom the transfer was made, the account
 * paid from (friendAccount) and the remark.
 */
public class TransferRechargeOrderBo {
    /**
     * Renaming a field changes its posted form key; payAccountId is a boxed Integer so it can stay
     * null, while amount is 0.0 until set.
     */
    private Integer payAccountId;
    private double amount;
    private String yzmNum;
    private String rechargeTime;
    private String rechargePerson;
    private String friendAccount;
    private String remark;

    public void setPayAccountId(Integer payAccountId) {
        this.payAccountId = payAccountId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setYzmNum(String yzmNum) {
        this.yzmNum = yzmNum;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setRechargePerson(String rechargePerson) {
        this.rechargePerson = rechargePerson;
    }

    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
