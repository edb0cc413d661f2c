/*
 * A list of prize records, each a set of read-only strings. The money and the dates are kept as
 * text exactly as delivered, so any sum or date comparison needs parsing first. data may be null
 * when the result holds no list.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 我的抽奖结果（活动中奖记录）。
 */
public class MyActivityMoneyEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条中奖记录
     */
    public static class DataBean {

        /**
         * 结算状态："0" 未结算，"1" 已结算
         */
        private String status;

        /**
         * Name of the activity the prize came from.
         */
        private String activityRecordName;

        /**
         * 中奖金额
         */
        private String money;

        /**
         * 抽奖时间
         */
        private String createDatetime;

        /**
         * 结算日期
         */
        private String settlementCreatetime;

        public String getStatus() {
            return status;
        }

        public String getActivityRecordName() {
            return activityRecordName;
        }

        public String getMoney() {
            return money;
        }

        public String getCreateDatetime() {
            return createDatetime;
        }

        public String getSettlementCreatetime() {
            return settlementCreatetime;
        }
    }
}
