/*
 * Maps a bet field name to a bet type and builds its button label, bet description, and match-up
 * line. Every method first normalizes the name with getKey: the "ior_" prefix is dropped, and a
 * combined-parlay P is removed. of then classifies the key by exact codes, then by score patterns.
 * The text builders read handicap and total values from the match entity by key and pick the home
 * or away side from the key's last letter.
 */
package com.tencent.game.service.sport;

import com.tencent.game.main.bean.SportEntityBase;

/**
 * 皇冠体育的玩法，由投注项（赔率字段名，如 ior_RH）得出。
 * 综合过关的投注项多一个 P（ior_PRH、ior_HPRH、ior_PMH），按去掉 P 后的玩法处理。
 * 让球、大小的赔率为香港盘，其余为欧洲盘（SportPresenterImpl.countSportBetMoney）。
 */
public enum SportBetTypeEnum {
    R("让球"),
    HR("上半场让球"),
    OU("大小"),
    HOU("上半场大小"),
    M("独赢"),
    PD("全场波胆"),
    HPD("上半场波胆"),
    T("总入球"),
    F("半场/全场"),
    /**
     * Returned for null or unrecognized bet names; its title is empty.
     */
    UNKNOWN("");

    private final String title;

    SportBetTypeEnum(String title) {
        this.title = title;
    }

    /**
     * 玩法名称，如 "让球"、"全场波胆"
     */
    public String getTitle() {
        return title;
    }

    /**
     * 投注项去掉 "ior_" 和综合过关的 P：ior_PRH → RH，ior_HPOUC → HOUC，ior_H1C0 → H1C0
     */
    static String getKey(String betType) {
        if (betType == null) {
            return "";
        }
        // Example: "ior_PRH" becomes "PRH" and then "RH"; "ior_HPOUC" becomes "HPOUC" and then
        // "HOUC"; "ior_H1C0" stays "H1C0".
        String key = betType.startsWith("ior_") ? betType.substring(4) : betType;
        if (key.startsWith("HP") && key.length() > 2) {
            key = "H" + key.substring(2);
        } else if (key.startsWith("P") && key.length() > 1) {
            key = key.substring(1);
        }
        return key;
    }

    public static SportBetTypeEnum of(String betType) {
        String key = getKey(betType);
        switch (key) {
            case "RH":
            case "RC":
                return R;
            case "HRH":
            case "HRC":
                return HR;
            case "OUH":
            case "OUC":
                return OU;
            case "HOUH":
            case "HOUC":
                return HOU;
            case "MH":
            case "MC":
            case "MN":
                return M;
            case "T01":
            case "T23":
            case "T46":
            case "OVER":
                return T;
            case "OVH":
                return PD;
            case "HOVH":
                return HPD;
        }
        // Matches one-digit scores only. For example, "H1C0" is a full-time correct score, and
        // "HH2C1" is a half-time one.
        if (key.matches("H\\dC\\d")) {
            return PD;
        }
        if (key.matches("HH\\dC\\d")) {
            return HPD;
        }
        // Half/full-time keys such as "FHC" consist of F followed by two outcome letters, each H,
        // N or C.
        if (key.matches("F[HNC][HNC]")) {
            return F;
        }
        return UNKNOWN;
    }

    private static String outcome(char c) {
        // Any letter other than H or C reads as a draw, so N gives 和.
        return c == 'H' ? "主" : c == 'C' ? "客" : "和";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 投注项在赛事列表按钮上的简称：让球在让球方一侧带盘口，大小带球数，波胆为比分
     */
    public static String getShortName(SportEntityBase entity, String betType) {
        String key = getKey(betType);
        switch (of(betType)) {
            case R:
                // The line is shown only on the side giving the handicap. For example, "RH" with
                // strong true gives "主 " plus ratio, and "RC" then gives "客 ".
                return key.endsWith("H") ? "主 " + (entity.strong ? nonNull(entity.getValue("ratio")) : "")
                        : "客 " + (entity.strong ? "" : nonNull(entity.getValue("ratio")));
            case HR:
                // The half-time strong flag is a string. Boolean.parseBoolean treats null and
                // anything other than "true" (ignoring case) as false, so the home side then shows
                // no line.
                boolean hStrong = Boolean.parseBoolean(entity.getValue("hstrong"));
                return key.endsWith("H") ? "主 " + (hStrong ? nonNull(entity.getValue("hratio")) : "")
                        : "客 " + (hStrong ? "" : nonNull(entity.getValue("hratio")));
            case OU:
                return key.endsWith("H") ? "大 " + nonNull(entity.getValue("ratio_o")) : "小 " + nonNull(entity.getValue("ratio_u"));
            case HOU:
                return key.endsWith("H") ? "大 " + nonNull(entity.getValue("hratio_o")) : "小 " + nonNull(entity.getValue("hratio_u"));
            case M:
                // MN, the only other moneyline key, falls through to 和局.
                return key.endsWith("H") ? "主胜" : key.endsWith("C") ? "客胜" : "和局";
            case PD:
            case HPD:
                if (key.endsWith("OVH")) {
                    return "其他";
                }
                // Takes the last four characters, so "H1C0" and "HH1C0" both give "1-0". The
                // other-score keys end in OVH and are caught first.
                String score = key.substring(key.length() - 4);
                return score.charAt(1) + "-" + score.charAt(3);
            case T:
                switch (key) {
                    case "T01":
                        return "0~1";
                    case "T23":
                        return "2~3";
                    case "T46":
                        return "4~6";
                    default:
                        // OVER is the only other total-goals key.
                        return "7或以上";
                }
            case F:
                // Example: "FHC" gives "主/客", and "FNH" gives "和/主".
                return outcome(key.charAt(1)) + "/" + outcome(key.charAt(2));
            default:
                // UNKNOWN shows the normalized key as is.
                return key;
        }
    }

    /**
     * 投注内容：所选的队伍或选项，如 "曼联"、"大 2.5"、"全场波胆 1-0"
     */
    public static String getDesc(SportEntityBase entity, String betType) {
        String key = getKey(betType);
        SportBetTypeEnum type = of(betType);
        switch (type) {
            case R:
            case HR:
                // Example: "ior_HRC" gives "上半场 " plus the away team, and "RH" gives the home team
                // alone.
                return (type == HR ? "上半场 " : "") + (key.endsWith("H") ? entity.team_h : entity.team_c);
            case OU:
            case HOU:
            case PD:
            case HPD:
            case T:
            case F:
                // Title plus short name. For example, an OU home key gives "大小 大 " plus ratio_o.
                return type.title + " " + getShortName(entity, betType);
            case M:
                // Falls back to 和局 for MN.
                return key.endsWith("H") ? entity.team_h + " 独赢" : key.endsWith("C") ? entity.team_c + " 独赢" : "和局";
            default:
                // UNKNOWN shows the normalized key as is.
                return key;
        }
    }

    /**
     * 对阵：让球玩法把让球方放在前面，中间是红色的盘口；其余为 "主队 VS. 客队"
     */
    public static String getBattleTeam(SportEntityBase entity, String betType) {
        SportBetTypeEnum type = of(betType);
        if (type == R || type == HR) {
            // Uses the full-time or half-time strong flag and line to match the handicap type.
            boolean strong = type == R ? entity.strong : Boolean.parseBoolean(entity.getValue("hstrong"));
            String ratio = type == R ? entity.getValue("ratio") : entity.getValue("hratio");
            // The result is HTML: a missing or empty line shows a plain VS, otherwise the line is
            // shown in red.
            String middle = ratio == null || ratio.isEmpty() ? "&nbsp;VS.&nbsp;" : "<font color='red'>&nbsp;" + ratio + "&nbsp;</font>";
            // The side giving the handicap is always written first.
            return strong ? entity.team_h + middle + entity.team_c : entity.team_c + middle + entity.team_h;
        }
        // Every other bet type keeps home first, with VS shown in red.
        return entity.team_h + "<font color='red'>&nbsp;VS.&nbsp;</font>" + entity.team_c;
    }
}
