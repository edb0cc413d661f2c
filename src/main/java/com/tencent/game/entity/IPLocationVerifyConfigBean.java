/*
 * Read-only verification settings. The ints default to 0 when absent, so a missing switch is not 1
 * and verification stays off, and a missing count requires zero items.
 */
package com.tencent.game.entity;

/**
 * IP 归属地变动时的校验设置，由 IPLocationVerifyConfig.value 解析而来。
 */
public class IPLocationVerifyConfigBean {

    /**
     * 1 表示开启校验（弹出校验窗口），否则提示联系客服
     */
    private int ipLocationVerifyTurnOn;

    /**
     * 可供校验的字段，逗号分隔：fullName、phone、qq、weixin、email、cardNo
     */
    private String ipLocationVerifyFields;

    /**
     * 至少要填写的项数
     */
    private int ipLocationVerifyCount;

    public int getIpLocationVerifyTurnOn() {
        return ipLocationVerifyTurnOn;
    }

    public String getIpLocationVerifyFields() {
        return ipLocationVerifyFields;
    }

    public int getIpLocationVerifyCount() {
        return ipLocationVerifyCount;
    }
}
