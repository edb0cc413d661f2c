/*
 * Pairs an activity record with its list of rules, as read from data. Each rule's block is left as
 * a raw JSON string, which callers must parse into ActivityRecordRuleBlockEntity items themselves.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 活动详情：活动本身（状态、起止时间）和活动规则。
 */
public class ActivityRecord {

    private ActivityRecordBean activityRecord;

    private List<RuleListBean> ruleList;

    public ActivityRecordBean getActivityRecord() {
        return activityRecord;
    }

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }

    /**
     * 活动本身
     */
    public static class ActivityRecordBean {

        /**
         * "0" 表示启用
         */
        private String activityRecordStatus;

        /**
         * Start and end times are kept as strings; any parsing or comparison is left to callers.
         */
        private String beginDatetime;

        private String endDatetime;

        public String getActivityRecordStatus() {
            return activityRecordStatus;
        }

        public String getBeginDatetime() {
            return beginDatetime;
        }

        public String getEndDatetime() {
            return endDatetime;
        }
    }

    /**
     * 一条规则，block 为 ActivityRecordRuleBlockEntity 数组的 JSON
     */
    public static class RuleListBean {

        /**
         * Stays unparsed text, so a malformed block only fails when a caller parses it.
         */
        private String block;

        public String getBlock() {
            return block;
        }
    }
}
