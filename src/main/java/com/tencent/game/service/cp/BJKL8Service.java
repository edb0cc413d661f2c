/*
 * Sets up the shared betting service for balls 1 to 80. Number items show as small red balls, and
 * combination cells read 01 to 80.
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 北京快乐8：球号 1 到 80
 */
public class BJKL8Service extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.SMALL_RED_BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 80};
    }
}
