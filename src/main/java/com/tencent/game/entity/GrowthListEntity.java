/*
 * One page of growth value records: data holds the rows and totalCount the count across all pages,
 * so a list can tell whether more pages remain. All fields are read through getters only.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 成长值明细分页结果。
 */
public class GrowthListEntity {

    private List<DataBean> data;

    /**
     * Primitive int, so it is 0 rather than null when not set.
     */
    private int totalCount;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 一条成长值明细，由 GrowthValueListAdapter 展示
     */
    public static class DataBean {

        /**
         * 变动类型名称，例如 充值、投注
         */
        private String typeName;

        private String createTime;

        /**
         * 本次变动的成长值，负数为扣减
         */
        private int growthValue;

        /**
         * 变动后的总成长值
         */
        private int totalGrowth;

        public String getTypeName() {
            return typeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGrowthValue() {
            return growthValue;
        }

        public int getTotalGrowth() {
            return totalGrowth;
        }
    }
}
