/*
 * The shared base of every recharge option: read-only server fields, plus setters for payType,
 * remarks and money so that a local entry can be built and the amount carried along. Subclasses
 * add account or channel data.
 */
package com.tencent.game.entity.pay;

import java.io.Serializable;

/**
 * One way to pay in a recharge group: a receiving account (PayAccountVO), a third-party channel
 * (TpPayChannelVO), or a plain entry such as a "more ways" link (rechangeLink with its picture,
 * rechangeIsAndroid telling whether to show it on Android) or the maintenance notice of a group
 * (payType "rechDomain", text in remarks). money is the amount the user entered, kept with the
 * entity on its way to the next screen. Lists are shown in ascending sort order.
 */
public class BasePayEntity implements Serializable {
    /**
     * Boxed, so it is null when never set, unlike sort, which reads 0.
     */
    private Integer id;
    private String name;
    private String payType;
    private String remarks;
    /**
     * Lower values are shown first; for example, sort 1 comes before sort 5.
     */
    private int sort;
    private double money;
    private String rechangeLink;
    private String rechangeImage;
    private boolean rechangeIsAndroid;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getSort() {
        return sort;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Stores the amount on this instance, so it travels along when the entity is serialized to the
     * next screen.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public String getRechangeLink() {
        return rechangeLink;
    }

    public String getRechangeImage() {
        return rechangeImage;
    }

    public boolean isRechangeIsAndroid() {
        return rechangeIsAndroid;
    }
}
