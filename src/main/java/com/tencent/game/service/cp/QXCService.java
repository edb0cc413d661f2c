package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 七星彩：球号 0 到 9
 */
public class QXCService extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{0, 9};
    }
}
