/*
 * A coin option whose three public final fields are fixed at construction and read directly, with
 * no getters.
 */
package com.tencent.game.entity;

/**
 * 虚拟币钱包的币种选项：typeShow 用于显示，typeSend 是提交给服务端的值，typeIcon 为图标地址（可为空）。
 */
public class BankType {

    public final String typeShow;

    public final String typeSend;

    public final String typeIcon;

    public BankType(String typeShow, String typeSend, String typeIcon) {
        this.typeShow = typeShow;
        this.typeSend = typeSend;
        this.typeIcon = typeIcon;
    }
}
