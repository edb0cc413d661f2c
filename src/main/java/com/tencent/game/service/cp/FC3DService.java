/*
 * Sets up the shared betting service for balls 0 to 9. Number items show as plain balls, and
 * combination cells read "0" to "9".
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 福彩3D（3 个号码）：球号 0 到 9
 */
public class FC3DService extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{0, 9};
    }
}
