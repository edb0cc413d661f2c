/*
 * Sets up the shared betting service for balls 1 to 11. Number items show as plain balls, and
 * combination cells read 01 to 11.
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 11选5：球号 1 到 11
 */
public class GD11X5Service extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 11};
    }
}
