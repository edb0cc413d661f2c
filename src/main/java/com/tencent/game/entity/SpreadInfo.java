/*
 * A promotion link record. Most fields are read-only, but spreadType, userType and rebate have
 * setters, so these values can be edited before the whole object is submitted by field name. Being
 * Serializable with a fixed UID lets it pass in a Bundle.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 代理的推广链接（querySpread）。修改时整个对象经 BeanUtil.objectToMap 提交（updateByAgentId），
 * 所以字段名即服务端参数名；经 Bundle 传给详情页，所以可序列化。
 */
public class SpreadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it may be null when not delivered.
     */
    private Integer id;

    /**
     * 推广码
     */
    private String code;

    /**
     * 外部推广域名，为空时使用系统配置的 app_spread_domain
     */
    private String externalUrl;

    /**
     * 推广页面类型（SpreadType.id）
     */
    private Integer spreadType;

    /**
     * 注册的用户类型：0 会员，1 代理
     */
    private int userType;

    /**
     * 返点
     */
    private double rebate;

    /**
     * 访问次数
     */
    private int visitCount;

    /**
     * 注册人数
     */
    private int registCount;

    /**
     * Creation time of the link.
     */
    private Date addTime;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public Integer getSpreadType() {
        return spreadType;
    }

    public void setSpreadType(Integer spreadType) {
        this.spreadType = spreadType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public double getRebate() {
        return rebate;
    }

    /**
     * A double, so a rebate such as 0.1 is held only approximately.
     */
    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getRegistCount() {
        return registCount;
    }

    public Date getAddTime() {
        return addTime;
    }
}
