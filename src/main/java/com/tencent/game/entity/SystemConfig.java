package com.tencent.game.entity;

/**
 * 网站系统配置（getWebSystemConfig）。字段名与服务端 JSON 一致，调用方直接读这些公开字段；
 * 开关类的值大多是字符串 "0"/"1"。
 */
public class SystemConfig {

    /**
     * 游客能否进入彩票页面，"0" 表示不能
     */
    public String visitorsCanUserCPView;

    /**
     * 游客的返点
     */
    public String visitorsRebate;

    /**
     * "0" 表示登录密码先做 MD5 再提交
     */
    public String userPasswordType;

    /**
     * 日志/切换域名
     */
    public String app_log_domain;

    /**
     * 额度转换模式："1" 自动转换，"2" 由用户自己选择，其他为手动
     */
    public String userTransferStatus;

    /**
     * 会员能否撤单，0 表示不能
     */
    public int hy_is_cancel;

    /**
     * 投注页默认玩法，"1" 表示默认信用玩法
     */
    public String playTypeConfig;

    /**
     * 虚拟账号登录提示，null 时登录后弹出提示
     */
    public String vhy_login_tip;

    /**
     * "1" 表示银行卡可以修改
     */
    public String is_user_bank_modifiable;

    /**
     * "1" 表示虚拟币钱包可以修改
     */
    public String is_user_virtual_modifiable;

    /**
     * "1" 表示开放虚拟币提款
     */
    public String is_virtual_open;

    /**
     * "1" 表示开放免提直充
     */
    public String is_direct_open;

    /**
     * "1" 表示开放余额宝
     */
    public String yubao_is_open;

    /**
     * 推广链接域名
     */
    public String app_spread_domain;

    /**
     * 代理能否创建代理，"0" 表示不能
     */
    public String dlCanCreateDl;

    /**
     * 推广码最少位数
     */
    public String dlMinCodeNum;

    /**
     * "1" 表示推广链接可以自定义推广码
     */
    public String dlModifySwtich;

    /**
     * 返点模式，"1" 表示站点统一返点（推广链接不设返点）
     */
    public String siteRebateModel;
}
