/*
 * Sets up the shared betting service for balls 1 to 20. Number items show as plain balls, and
 * combination cells read 01 to 20.
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 广东快乐十分：球号 1 到 20
 */
public class GDKLSFService extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 20};
    }
}
