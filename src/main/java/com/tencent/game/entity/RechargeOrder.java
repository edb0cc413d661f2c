/*
 * A read-only recharge record. Money values are BigDecimal for exact amounts. status is a boxed
 * Integer that may be null, while mode is an int that is 0 when absent. Both Dates travel with the
 * object when it is serialized.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 充值记录。经 Intent 传给 RechargeRecordDetailActivity（extra "data"），所以可序列化。
 */
public class RechargeOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;

    /**
     * 充值金额
     */
    private BigDecimal amount;

    /**
     * 优惠金额
     */
    private BigDecimal discountAmount;

    /**
     * 实际到账金额
     */
    private BigDecimal totalAmount;

    /**
     * 状态：1、2 受理中，3 已入款，4 已取消
     */
    private Integer status;

    /**
     * 充值方式：1 转账汇款，2 在线支付，3 人工充值
     */
    private int mode;

    private String payTypeName;

    /**
     * Time the order was created.
     */
    private Date addTime;

    /**
     * 入款（或取消）时间
     */
    private Date auditTime;

    /**
     * Free-text remark; it may be null.
     */
    private String remarks;

    public String getOrderNo() {
        return orderNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    /**
     * Held as its own value, not computed here from amount and discountAmount.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public String getRemarks() {
        return remarks;
    }
}
