/*
 * inputRebate carries the new value; CreditPlayCateViewHolder ignores it and just redraws.
 */
package com.tencent.game.cp.credit;

/**
 * Told when the rebate the user keeps changed, so the shown odds are redrawn.
 */
public interface IUserInputRebateChange {
    void userInputRebateChange(double inputRebate);
}
