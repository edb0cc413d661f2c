/*
 * A lottery bet order loaded from the server, plus two fields the client owns. Most fields are
 * read-only; canCacel and checked are the only settable ones, written by the list that decides
 * whether a bet can be cancelled and that tracks batch selection. status and result must be read
 * together, because result only has a meaning once status is 1.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 彩票注单。经 Bundle 传给注单详情（"data"），所以可序列化。
 * canCacel、checked 是本地状态：是否还能撤单（未开奖且未过投注截止时间），以及在批量撤单里是否被勾选。
 */
public class UserBetRep implements Serializable {

    /**
     * Fixed at 1; it must stay stable so serialized copies read back.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;

    /**
     * 追号单号，非追号注单为空
     */
    private String trackOrderNo;

    private Integer gameId;

    /**
     * 1 信用玩法，其他为官方玩法
     */
    private int model;

    private String account;

    private String turnNum;

    private String cateName;

    private String betInfo;

    private String poschooseName;

    /**
     * The money fields are BigDecimal, so the stake and payout keep exact decimals when shown or
     * compared.
     */
    private BigDecimal totalMoney;

    private BigDecimal reward;

    /**
     * 状态：0 未开奖，1 已结算（见 result），2 撤销，3 删除，4 追号停止
     */
    private int status;

    /**
     * 结算结果：0 未中奖，1 已中奖，2 和局
     */
    private int result;

    private String openNum;

    private Date addTime;

    /**
     * 本期投注截止时间，之前可以撤单
     */
    private Date betEndTime;

    /**
     * Defaults to false, so a bet counts as not cancellable until something sets it.
     */
    private boolean canCacel;

    /**
     * Not transient, so the selection travels with the object whenever it is serialized.
     */
    private boolean checked;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTrackOrderNo() {
        return trackOrderNo;
    }

    public Integer getGameId() {
        return gameId;
    }

    public int getModel() {
        return model;
    }

    public String getAccount() {
        return account;
    }

    public String getTurnNum() {
        return turnNum;
    }

    public String getCateName() {
        return cateName;
    }

    public String getBetInfo() {
        return betInfo;
    }

    public String getPoschooseName() {
        return poschooseName;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public BigDecimal getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }

    public String getOpenNum() {
        return openNum;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getBetEndTime() {
        return betEndTime;
    }

    public boolean isCanCacel() {
        return canCacel;
    }

    public void setCanCacel(boolean canCacel) {
        this.canCacel = canCacel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
