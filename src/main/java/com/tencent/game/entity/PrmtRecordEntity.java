/*
 * A list of bonus applications, each read-only; data may be null when none are returned.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 活动大厅的晋级彩金申请记录。
 */
public class PrmtRecordEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条申请记录
     */
    public static class DataBean {

        /**
         * Order number that identifies the application.
         */
        private String orderNo;

        private String activityTitle;

        /**
         * 彩金等级
         */
        private String achievementValue;

        /**
         * 统计时间
         */
        private String statisticsTime;

        /**
         * 彩金
         */
        private double bonus;

        /**
         * 状态：0 待审核，1 通过，其他为拒绝
         */
        private int status;

        /**
         * 申请时间
         */
        private String createdAt;

        /**
         * 拒绝原因
         */
        private String rejectReason;

        public String getOrderNo() {
            return orderNo;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getAchievementValue() {
            return achievementValue;
        }

        public String getStatisticsTime() {
            return statisticsTime;
        }

        /**
         * A double, so a decimal amount such as 0.1 is held only approximately.
         */
        public double getBonus() {
            return bonus;
        }

        /**
         * Returns 0 when no status was delivered, which the status codes treat as pending.
         */
        public int getStatus() {
            return status;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * Reason text for a rejected application; it may be null for other statuses.
         */
        public String getRejectReason() {
            return rejectReason;
        }
    }
}
