/*
 * A list of activity qualification applications, each a read-only set of strings. Status, count
 * and kind are strings rather than numbers, so comparisons must use string values such as "1", and
 * count needs parsing before any arithmetic.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 我的活动资格申请（我的抽奖 / 我的活动）。
 */
public class QueryMyActivityQuaEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条资格申请
     */
    public static class DataBean {

        /**
         * 状态："0" 申请中，"1" 审核通过（可抽奖），"2" 已使用，"3" 失效，"4" 拒绝
         */
        private String status;

        private String activityRecordName;

        private String activityRecordTitle;

        /**
         * 可抽奖次数
         */
        private String count;

        /**
         * 申请时间
         */
        private String createDatetime;

        /**
         * 审核说明
         */
        private String auditInfo;

        private String auditDate;

        /**
         * 活动类型，"2" 为大转盘，其他为红包
         */
        private String activityKind;

        /**
         * Compare with equals, not ==, since the value is a String.
         */
        public String getStatus() {
            return status;
        }

        public String getActivityRecordName() {
            return activityRecordName;
        }

        public String getActivityRecordTitle() {
            return activityRecordTitle;
        }

        public String getCount() {
            return count;
        }

        public String getCreateDatetime() {
            return createDatetime;
        }

        public String getAuditInfo() {
            return auditInfo;
        }

        public String getAuditDate() {
            return auditDate;
        }

        /**
         * Compared as text: only "2" means a wheel, so null falls into the red-packet case.
         */
        public String getActivityKind() {
            return activityKind;
        }
    }
}
