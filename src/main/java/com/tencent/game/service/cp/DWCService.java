/*
 * Sets up the shared betting service for balls 1 to 6. Number items show as plain balls, and
 * combination cells read "1" to "6".
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * dwc（每期 6 个号码）：球号 1 到 6
 */
public class DWCService extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 6};
    }
}
