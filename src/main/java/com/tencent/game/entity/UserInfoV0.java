/*
 * A full snapshot of the signed-in user: profile, funds, up to three bound payout accounts and the
 * unread count. Everything is read-only apart from the balance, which ExtInfoBean.setMoney updates
 * in place so every holder of the same object sees the new amount. Each nested bean implements
 * Serializable on its own, because serializing the outer object also serializes them.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 当前登录用户的信息（getUserInfo）：基本资料、资金信息、绑定的银行卡/虚拟币钱包/免提直充账户。
 * 经 Intent 传递（userInfoV0），所以整体可序列化。
 */
public class UserInfoV0 implements Serializable {

    /**
     * Fixed at 1, like the nested beans; keep it unchanged so serialized copies still read back.
     */
    private static final long serialVersionUID = 1L;

    private ResultBean.UserInfoBean userInfo;

    private ResultBean.ExtInfoBean extInfo;

    /**
     * 银行卡，未绑定时为 null
     */
    private UserBank userBank;

    /**
     * 虚拟币钱包，未绑定时为 null
     */
    private UserBank userVirtual;

    /**
     * 免提直充账户，未开通时为 null
     */
    private UserBank userDirect;

    /**
     * 未读消息数
     */
    private String unReadCount;

    public ResultBean.UserInfoBean getUserInfo() {
        return userInfo;
    }

    public ResultBean.ExtInfoBean getExtInfo() {
        return extInfo;
    }

    /**
     * The three account getters return null for an unbound account, so callers must check each one
     * before reading from it.
     */
    public UserBank getUserBank() {
        return userBank;
    }

    public UserBank getUserVirtual() {
        return userVirtual;
    }

    public UserBank getUserDirect() {
        return userDirect;
    }

    /**
     * The count is a string, not a number, so a caller must parse it before comparing.
     */
    public String getUnReadCount() {
        return unReadCount;
    }

    /**
     * Not Serializable itself; that works because only its nested classes, never an instance of
     * it, are stored in fields.
     */
    public static class ResultBean {

        /**
         * 用户资料
         */
        public static class UserInfoBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private long userId;

            private String account;

            /**
             * 账号类型：HY 会员、TEST 试玩、VHY 虚拟（推广）账号
             */
            private String type;

            /**
             * 是否代理
             */
            private boolean dl;

            private String fullName;

            private String phone;

            private String email;

            private String qq;

            private String weixin;

            /**
             * 会员等级，与 RechNoticeEntity.SubList.subKey 对应
             */
            private String hyLevel;

            /**
             * 返点
             */
            private float rebate;

            /**
             * 额度转换方式，1 自动、0 手动（系统配置 userTransferStatus 为 "2" 时生效）
             */
            private int transferStatus;

            /**
             * 绑定的登录手机，形如 "区号@号码"，未绑定为空
             */
            private String loginPhone;

            public long getUserId() {
                return userId;
            }

            public String getAccount() {
                return account;
            }

            public String getType() {
                return type;
            }

            public boolean isDl() {
                return dl;
            }

            public String getFullName() {
                return fullName;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public String getQq() {
                return qq;
            }

            public String getWeixin() {
                return weixin;
            }

            public String getHyLevel() {
                return hyLevel;
            }

            public float getRebate() {
                return rebate;
            }

            /**
             * This is a primitive int, so an unset value reads 0, which means the manual setting.
             */
            public int getTransferStatus() {
                return transferStatus;
            }

            /**
             * Split on "@" to separate the parts: for "86@5551234", index 1 gives "5551234".
             */
            public String getLoginPhone() {
                return loginPhone;
            }
        }

        /**
         * 资金信息
         */
        public static class ExtInfoBean implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * 余额，由余额轮询更新
             */
            private Double money;

            /**
             * 资金密码，未设置时为 null
             */
            private String fundPwd;

            /**
             * This is a boxed Double, so it can be null; unboxing a null throws
             * NullPointerException.
             */
            public Double getMoney() {
                return money;
            }

            /**
             * Changes the balance in place, so every screen holding this same object sees the new
             * value.
             */
            public void setMoney(Double money) {
                this.money = money;
            }

            public String getFundPwd() {
                return fundPwd;
            }
        }
    }
}
