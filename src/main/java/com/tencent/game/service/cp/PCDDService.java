package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * PC蛋蛋（和值 0 到 27）：球号 0 到 27
 */
public class PCDDService extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.PCDD_BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{0, 27};
    }
}
