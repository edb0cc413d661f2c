/*
 * Contract between the official-play host and a number-picking template. init builds the template
 * from the play config, and the odds updates, reads, clears and fills then all work on what init
 * built.
 */
package com.tencent.game.cp.official;

import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.OfficialBetContent;

import java.util.Map;

/**
 * 官方玩法的选号模板。实现类都是 View，由 GameOfficialViewPresenter 按玩法配置的 tpl 创建并放进
 * 界面；每次选号变化都要发送 "com.tencent.game.cp.game.official_bet_content_change" 广播，界面据此
 * 重新统计注数。
 */
public interface ITpl {
    /**
     * @param config        玩法配置
     * @param openNumberLen 开奖号码的位数（GameOfficialConfig.numberLen），大于 1 时号码补零到两位
     * @param tip           输入提示
     */
    void init(GameOfficialConfig.OfficialPlayConfig config, int openNumberLen, String tip);

    /**
     * @param showOddsMap 号码（Play.value）对应的赔率
     */
    void updateShowOdds(Map<String, String> showOddsMap);

    /**
     * 当前所选内容：betInfo 每行的号码以 "," 连接，行与行以 "|" 连接。
     */
    OfficialBetContent getBetContent();

    /**
     * Removes every pick; TplNum1 does this row by row, and each row sends the content-change
     * broadcast.
     */
    void clearBetContent();

    /**
     * 把（机选的）内容显示到模板上
     */
    void setBetContent(OfficialBetContent betContent, String format);
}
