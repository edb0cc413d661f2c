/*
 * Sets up the shared betting service for dice 1 to 6. The display type of number items depends on
 * the category name, and combination cells read "1" to "6".
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 快三：三个骰子 1 到 6。点数（和值）显示为文字格子，其余号码（三军、围骰、长短牌）显示为骰子。
 */
public class K3Service extends CPService {

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        // Substring match: any category name containing 点数 or 和值 gets K3_FZ, and every other
        // category gets K3_SZ.
        if (playCate.name != null && (playCate.name.contains("点数") || playCate.name.contains("和值"))) {
            return ShowPlayItemType.K3_FZ;
        }
        return ShowPlayItemType.K3_SZ;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 6};
    }
}
