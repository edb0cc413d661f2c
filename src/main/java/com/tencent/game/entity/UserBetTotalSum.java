/*
 * Holds two sets of bet totals, each with a reward, a stake and a draw refund, which callers
 * combine into profit. For example, reward 150, valid stake 200 and draw refund 20 give 150 - (200
 * - 20) = -30.
 */
package com.tencent.game.entity;

/**
 * 投注记录的汇总（PageData.otherData 转换而来）：totalSum 为全部注单的合计，validSum 为有效注单的合计。
 * 盈亏 = totalSum.reward - (validSum.totalMoney - totalSum.drawMoney)。
 */
public class UserBetTotalSum {

    private SumBean totalSum;

    private SumBean validSum;

    public SumBean getTotalSum() {
        return totalSum;
    }

    public SumBean getValidSum() {
        return validSum;
    }

    /**
     * 一组合计：中奖金额、投注金额、和局退还金额
     */
    public static class SumBean {

        private double reward;

        private double totalMoney;

        private double drawMoney;

        public double getReward() {
            return reward;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public double getDrawMoney() {
            return drawMoney;
        }
    }
}
