/*
 * The outer class holds no state; it only serves as a namespace for DrawItem, the read-only
 * withdrawal row.
 */
package com.tencent.game.entity;

/**
 * 提款记录。
 */
public class UserWithDrawData {

    /**
     * 一条提款订单
     */
    public static class DrawItem {

        private String cashOrderNo;

        /**
         * Times are kept as strings from the server and are never parsed here.
         */
        private String addTime;

        /**
         * 出款或取消的时间
         */
        private String operatorTime;

        /**
         * 状态：1、2 受理中，3 已出款，4 已取消，5 拒绝出款
         */
        private int cashStatus;

        /**
         * 2 表示后台出款
         */
        private int cashMode;

        /**
         * Amounts are strings as well, so parse them before doing any arithmetic or comparison.
         */
        private String cashMoney;

        /**
         * 手续费
         */
        private String counterFee;

        /**
         * 实际出款金额
         */
        private String approveMoney;

        /**
         * 取消原因
         */
        private String approveReason;

        /**
         * bankCard and bankName describe the account the withdrawal is sent to.
         */
        private String bankCard;

        private String bankName;

        public String getCashOrderNo() {
            return cashOrderNo;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getOperatorTime() {
            return operatorTime;
        }

        /**
         * This is a primitive int, so an absent status reads 0, a value outside the listed 1 to 5;
         * a status check needs a default branch.
         */
        public int getCashStatus() {
            return cashStatus;
        }

        /**
         * Also reads 0 when absent, which is not the back-office value 2.
         */
        public int getCashMode() {
            return cashMode;
        }

        public String getCashMoney() {
            return cashMoney;
        }

        public String getCounterFee() {
            return counterFee;
        }

        public String getApproveMoney() {
            return approveMoney;
        }

        public String getApproveReason() {
            return approveReason;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
