/*
 * Nested configuration: a type string, a list of rules, and in each rule a block string holding
 * JSON text, which must be parsed separately into BlockListBean. Only BlockListBean has a setter.
 */
package com.tencent.game.main.bean;

import java.util.List;

/**
 * Lucky-money (运气红包) configuration. type "0" is the list page, "1" the single page. The
 * blocks of the list page come from the first rule, as a JSON array in block.
 */
public class RedEnvelopeType {
    private String type;
    private List<RuleListBean> ruleList;

    public String getType() {
        return type;
    }

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }

    /**
     * One rule; block holds a JSON array of BlockListBean.
     */
    public static class RuleListBean {
        /**
         * Raw JSON text, not a parsed list; null when the rule carries none.
         */
        private String block;

        public String getBlock() {
            return block;
        }

        /**
         * One lucky-money block of the list page: its id, the money range and amount, the draw
         * count, and whether the user has already drawn it (isUsed 1).
         */
        public static class BlockListBean {
            private int id;
            /**
             * 0 until drawn; setIsUsed lets a caller mark a block drawn locally without fetching
             * again.
             */
            private int isUsed;
            /**
             * The money values and count are strings, so any comparison needs parsing first.
             */
            private String maxMoney;
            private String minMoney;
            private String money;
            private String count;

            public int getId() {
                return id;
            }

            public int getIsUsed() {
                return isUsed;
            }

            public void setIsUsed(int isUsed) {
                this.isUsed = isUsed;
            }

            public String getMaxMoney() {
                return maxMoney;
            }

            public String getMinMoney() {
                return minMoney;
            }

            public String getMoney() {
                return money;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
