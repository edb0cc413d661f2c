package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * PK10（名次 1 到 10）：球号 1 到 10
 */
public class PK10Service extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.PK10_BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 10};
    }
}
