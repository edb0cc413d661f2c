/*
 * Sets up the shared betting service for balls 01 to 49 and hides the tmb category unless lhcTmb
 * is set. Combination cells depend on the category name: zodiac names, tail digits, or balls. The
 * zodiac names and tail count come from setLhcInfo, and built-in defaults apply until it is
 * called.
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 六合彩：球号 1 到 49。合肖、连肖选生肖，连尾选尾数，其余组合玩法选球号。特码B（tmb）只在游戏开了
 * 特码B 时显示。
 */
public class LhcService extends CPService {

    /**
     * Fallback zodiac names, used when setLhcInfo has not given a non-empty SXS.
     */
    private static final String[] DEFAULT_SXS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private String[][] WEI;
    private String[] SXS;

    /**
     * 生肖、尾数对应的球号，和生肖名称（与 SXS_N 同顺序）。生肖的球号由开奖核对，这里只用名称和尾数。
     */
    public void setLhcInfo(String[][] SXS_N, String[][] WEI, String[] SXS) {
        this.WEI = WEI;
        this.SXS = SXS;
    }

    @Override
    protected boolean isShowPlayCate(PlayCate playCate) {
        // Only the category whose code is exactly "tmb" is affected; every other category is
        // always shown.
        return lhcTmb || !"tmb".equals(playCate.code);
    }

    @Override
    protected ShowPlayItemType getBallType(PlayCate playCate) {
        return ShowPlayItemType.LHC_BALL;
    }

    @Override
    protected int[] getBallRange() {
        return new int[]{1, 49};
    }

    @Override
    protected ShowPlay[] getCombinationCells(PlayCate playCate) {
        String name = playCate.name != null ? playCate.name : "";
        // 肖 is checked before 尾, so a name containing both gets zodiac cells.
        if (name.contains("肖")) {
            String[] sxs = SXS != null && SXS.length > 0 ? SXS : DEFAULT_SXS;
            ShowPlay[] cells = new ShowPlay[sxs.length];
            for (int i = 0; i < sxs.length; i++) {
                cells[i] = newShowPlay(sxs[i], sxs[i]);
            }
            return cells;
        }
        if (name.contains("尾")) {
            // Only the length of WEI is used, with 10 tails when it is missing or empty.
            int count = WEI != null && WEI.length > 0 ? WEI.length : 10;
            ShowPlay[] cells = new ShowPlay[count];
            for (int i = 0; i < count; i++) {
                // The code is the bare digit and the name adds 尾. For example, tail 3 has code "3"
                // and name "3尾".
                cells[i] = newShowPlay(String.valueOf(i), i + "尾");
            }
            return cells;
        }
        // All other combinations pick balls, padded to 01–49 by the base class.
        return super.getCombinationCells(playCate);
    }
}
