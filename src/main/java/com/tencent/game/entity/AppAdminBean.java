package com.tencent.game.entity;

/**
 * 云端下发的 App 配置（ConfigLoader 读取，或 BeanUtil.autoGeneral() 内置的默认值）。
 * 调用方直接读写这些公开字段。
 */
public class AppAdminBean {

    /**
     * 接口域名，多个用 ";" 分隔，由 PingTaskManager 挑选可用的一个
     */
    public String domain;

    /**
     * 启动访问码，非空时需要输入一致才能进入 App
     */
    public String captcha;

    /**
     * 渠道，show == 1 且构建渠道包含它时进入展示模式
     */
    public String channel;

    /**
     * 1 表示展示模式，null 表示未配置
     */
    public Integer show;

    /**
     * 最新版本号，与 AppUtil.getVersionCode() 比较，null 表示未配置
     */
    public Integer version;

    /**
     * 最新版本名，显示在更新弹窗上，为空时显示 version
     */
    public String versionName;

    /**
     * 更新说明，"\n" 写作字面量 "\\n"
     */
    public String description;

    /**
     * 下载页地址
     */
    public String download;

    /**
     * apk 直接下载地址
     */
    public String apkUrl;

    /**
     * 1 表示强制更新（更新弹窗不能取消）
     */
    public int forcedUpdate;
}
