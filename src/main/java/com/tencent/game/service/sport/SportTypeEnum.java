/*
 * Maps each match-type code used by the sports feed to a readable label. getMatchDesc turns a code
 * back into its label by scanning the constants in declaration order.
 */
package com.tencent.game.service.sport;

/**
 * 皇冠体育的赛事类型（getMatch 的 type）及其说明。
 * 滚球为 *_rb_re，今日赛事为 *_ft_*，早盘为 *_fu_*；赛果用 footBall / basketball。
 */
public enum SportTypeEnum {
    FT_RB_RE("ft_rb_re", "足球 - 滚球"),
    FT_FT_R("ft_ft_r", "足球 - 今日赛事 - 单式"),
    FT_FT_PD("ft_ft_pd", "足球 - 今日赛事 - 全场波胆"),
    FT_FT_HPD("ft_ft_hpd", "足球 - 今日赛事 - 上半场波胆"),
    FT_FT_T("ft_ft_t", "足球 - 今日赛事 - 总入球"),
    FT_FT_F("ft_ft_f", "足球 - 今日赛事 - 半场/全场"),
    FT_FT_P3("ft_ft_p3", "足球 - 今日赛事 - 综合过关"),
    FT_FU_R("ft_fu_r", "足球 - 早盘 - 单式"),
    FT_FU_PD("ft_fu_pd", "足球 - 早盘 - 全场波胆"),
    FT_FU_HPD("ft_fu_hpd", "足球 - 早盘 - 上半场波胆"),
    FT_FU_T("ft_fu_t", "足球 - 早盘 - 总入球"),
    FT_FU_F("ft_fu_f", "足球 - 早盘 - 半场/全场"),
    FT_FU_P3("ft_fu_p3", "足球 - 早盘 - 综合过关"),
    BK_RB_RE("bk_rb_re", "篮球 - 滚球"),
    BK_FT_ALL("bk_ft_all", "篮球 - 今日赛事 - 单式"),
    BK_FT_P3("bk_ft_p3", "篮球 - 今日赛事 - 综合过关"),
    BK_FU_ALL("bk_fu_all", "篮球 - 早盘 - 单式"),
    BK_FU_P3("bk_fu_p3", "篮球 - 早盘 - 综合过关"),
    /**
     * The two result codes are camel-case, unlike the lowercase feed codes above. Lookup is exact
     * and case-sensitive, so "football" matches neither.
     */
    FT_RESULT("footBall", "足球 - 赛果"),
    BK_RESULT("basketball", "篮球 - 赛果");

    /**
     * The code that getMatchDesc compares against its argument.
     */
    private final String type;
    private final String desc;

    SportTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * 赛事类型的说明，未知类型返回空串
     */
    public static String getMatchDesc(String type) {
        // The comparison is value.type.equals(type), so a null argument never matches and falls
        // through to the empty string instead of throwing.
        for (SportTypeEnum value : values()) {
            if (value.type.equals(type)) {
                return value.desc;
            }
        }
        return "";
    }
}
