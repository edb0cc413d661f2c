/*
 * One recharge group with its code, name, optional counts and list of pay options; the list starts
 * null until the group is opened or preset, and the setters let a local group be built entirely on
 * the client.
 */
package com.tencent.game.entity.pay;

import java.util.List;

/**
 * One recharge group (bank, wechat, alipay, ...). availableAccount and availableChannel count its
 * accounts and channels (absent when the server does not count them). payEntity is filled when the
 * group is first opened, or set beforehand for a local group such as the recharge cards.
 */
public class PayType {
    private String code;
    private String name;
    /**
     * Boxed Integers, so null means "not counted", which is distinct from a real 0.
     */
    private Integer availableAccount;
    private Integer availableChannel;
    private List<BasePayEntity> payEntity;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAvailableAccount() {
        return availableAccount;
    }

    public Integer getAvailableChannel() {
        return availableChannel;
    }

    public List<BasePayEntity> getPayEntity() {
        return payEntity;
    }

    /**
     * Replaces the whole list reference; the list is not copied.
     */
    public void setPayEntity(List<BasePayEntity> payEntity) {
        this.payEntity = payEntity;
    }
}
