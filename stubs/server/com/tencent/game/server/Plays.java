// Server stand-in (not the game's server): the plays of each game (credit and official), their odds and how a bet wins.
package com.tencent.game.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

/**
 * The play catalogue of one game. Credit plays: top cates (code "&lt;gameId&gt;&lt;key&gt;"), their
 * sub-cates and plays, each play a rule on the drawn numbers; combination plays (连码) win per
 * combination of the picks found in the draw. Official plays: three levels of cates (code
 * "&lt;gameId&gt;_&lt;key&gt;"), a config per leaf (tpl, sub, algorithm, format) and a kind of win check.
 * Odds pay 97% back: maxOdds = 0.97 / p, minOdds keeps the full 10% rebate.
 */
final class Plays {
    static final double REBATE = 0.1;

    interface Rule {
        boolean win(List<Integer> nums);
    }

    static final class Play {
        String code, name, value;
        double maxOdds, minOdds;
        Rule rule;
        /** Combination plays: numbers per combination, and how many leading drawn numbers count. */
        int choose, pool;
        /** Official plays: how a bet is checked (pos, dwd, group, group3, exact, combo, sum, rule) and on which positions (or the order's poschoose). */
        String kind;
        int from, len;
        String cateName;
        /** Official plays: the config of their leaf (sub, algorithm...). */
        Map<String, Object> config;

        Map<String, Object> json() {
            return map("code", code, "name", name, "value", value, "minOdds", minOdds, "maxOdds", maxOdds, "rebate", REBATE);
        }
    }

    static final class Cate {
        final String code, name;
        final List<Cate> subs = new ArrayList<>();
        final List<Play> plays = new ArrayList<>();
        Map<String, Object> config;

        Cate(String code, String name) {
            this.code = code;
            this.name = name;
        }

        Map<String, Object> json() {
            return map("code", code, "name", name);
        }
    }

    final Lottery.GameDef g;
    final List<Cate> credit = new ArrayList<>();
    final List<Cate> official = new ArrayList<>();
    final Map<String, Play> byCode = new LinkedHashMap<>();
    final int numberLen;
    private final List<List<Integer>> samples = new ArrayList<>();
    private final String[][] sx;

    Plays(Lottery.GameDef g, Lottery lottery) {
        this.g = g;
        this.sx = lottery.lhcSx();
        numberLen = Lottery.range(g.type)[1] >= 10 ? 2 : 1;
        samples();
        switch (g.type) {
            case "ssc":
                ssc();
                break;
            case "pk10":
                pk10();
                break;
            case "k3":
                k3();
                break;
            case "lhc":
                lhc();
                break;
            case "pcdd":
                pcdd();
                break;
            case "11x5":
                x11();
                break;
            default:
                fc3d();
        }
    }

    /**
     * The draws odds are worked out on: every tuple for the games of independent digits; for the
     * games of distinct numbers, seeded random draws taken with every cyclic shift of the values,
     * their mirror (lo + hi - v) and reversed order, so each number is equally likely everywhere.
     */
    private void samples() {
        int[] r = Lottery.range(g.type);
        int width = r[1] - r[0] + 1, n = Lottery.positions(g.type);
        boolean distinct = g.type.equals("pk10") || g.type.equals("11x5") || g.type.equals("lhc");
        if (!distinct) {
            int total = (int) Math.pow(width, n);
            for (int i = 0; i < total; i++) {
                List<Integer> t = new ArrayList<>();
                for (int k = 0, x = i; k < n; k++, x /= width) t.add(r[0] + x % width);
                if (g.type.equals("k3")) java.util.Collections.sort(t);
                samples.add(t);
            }
            return;
        }
        Random rnd = new Random(g.type.hashCode());
        int base = g.type.equals("lhc") ? 200 : 500;
        for (int i = 0; i < base; i++) {
            List<Integer> d = numbers(Lottery.draw(g.type, rnd));
            for (int shift = 0; shift < width; shift++) {
                List<Integer> a = new ArrayList<>(), b = new ArrayList<>();
                for (int v : d) {
                    int sv = r[0] + (v - r[0] + shift) % width;
                    a.add(sv);
                    b.add(r[0] + r[1] - sv);
                }
                samples.add(a);
                samples.add(b);
                if (!g.type.equals("lhc")) {
                    List<Integer> ra = new ArrayList<>(a), rb = new ArrayList<>(b);
                    java.util.Collections.reverse(ra);
                    java.util.Collections.reverse(rb);
                    samples.add(ra);
                    samples.add(rb);
                }
            }
        }
    }

    String defaultCredit() {
        return credit.get(0).code;
    }

    String defaultOfficial() {
        return official.isEmpty() ? "" : official.get(0).subs.get(0).subs.get(0).code;
    }

    // ------------------------------------------------------------------ credit catalogues

    private void ssc() {
        Cate lm = top("lm", "两面");
        Cate zh = sub(lm, "zh", "总和");
        bigSmallOddEven(zh, "总和", ns -> sum(ns, 0, 5), 23);
        rule(zh, "龙", ns -> ns.get(0) > ns.get(4));
        rule(zh, "虎", ns -> ns.get(0) < ns.get(4));
        rule(zh, "和", ns -> ns.get(0).equals(ns.get(4)));
        String[] balls = {"第一球", "第二球", "第三球", "第四球", "第五球"};
        for (int i = 0; i < 5; i++) {
            final int p = i;
            bigSmallOddEven(sub(lm, "b" + (i + 1), balls[i]), "", ns -> ns.get(p), 5);
        }
        Cate dh = top("dh", "1-5球");
        for (int i = 0; i < 5; i++) numbers(sub(dh, "d" + (i + 1), balls[i]), i, 0, 9, false);
        String[] names = {"前三", "中三", "后三"};
        Cate qzh = top("qzh", "前中后");
        for (int i = 0; i < 3; i++) {
            final int p = i;
            Cate c = sub(qzh, "s" + i, names[i]);
            rule(c, "豹子", ns -> shape(ns, p) == 0);
            rule(c, "顺子", ns -> shape(ns, p) == 1);
            rule(c, "对子", ns -> shape(ns, p) == 2);
            rule(c, "半顺", ns -> shape(ns, p) == 3);
            rule(c, "杂六", ns -> shape(ns, p) == 4);
        }
        String[] pos = {"万位", "千位", "百位", "十位", "个位"};
        officialTop("wx", "五星", "五星直选", off("wxfs", "复式", "num1", rows(pos, 0, 9), list("R1", 1), "n|n|n|n|n", "pos", 0, 5));
        officialTop("sx", "前三", "前三直选",
                off("sxfs", "前三复式", "num1", rows(Arrays.copyOf(pos, 3), 0, 9), list("R1", 1), "n|n|n", "pos", 0, 3),
                off("sxhz", "前三和值", "hezhi1", rows(new String[]{"和值"}, 0, 27), list("R4", 3, 0, 9), "n", "sum", 0, 3));
        officialTop("ex", "二星", "前二组选", off("zx", "前二组选复式", "num1", rows(new String[]{"组选"}, 0, 9), list("R3", 2), "m,m", "group", 0, 2));
        officialTop("dwd", "定位胆", "定位胆", off("dwd", "定位胆", "num1", rows(pos, 0, 9), list("R6"), "n", "dwd", 0, 5));
        // the other templates: 组三 (two of the front three alike), single entries, positions chosen by ticks
        officialTop("zx", "组选", "前三组选", with(off("zs", "前三组三", "num2", rows(new String[]{"组三"}, 0, 9), list("R5"), "m,m", "group3", 0, 3), "count", 2));
        officialTop("qe", "前二", "前二直选", off("qedx", "前二直选单选", "num5", rows(Arrays.copyOf(pos, 2), 0, 9), list("R1", 1), "n|n", "pos", 0, 2));
        officialTop("ds", "单式", "直选单式", off("sxds", "前三直选单式", "danshi1", rows(new String[]{"前三"}, 0, 9), list(3), "n,n,n", "exact", 0, 3),
                off("rxds", "任二直选单式", "danshi2", rows(pos, 0, 9), list(2), "n,n", "exact", 0, 2));
        String[] wqbsg = {"万", "千", "百", "十", "个"};
        officialTop("rx", "任选", "任选",
                with(off("r2zx", "任二组选", "renxuan1", rows(new String[]{"组选"}, 0, 9), list("R3", 2), "m,m", "group", 0, 2), "posLen", 2, "posNames", wqbsg),
                with(off("r3hz", "任三直选和值", "hezhi2", rows(new String[]{"和值"}, 0, 27), list("R4", 3, 0, 9), "n", "sum", 0, 3), "posLen", 3, "posNames", wqbsg));
        List<Object> dxds = list("大", "小", "单", "双");
        Cate zhdx = off("zhdx", "总和大小单双", "num3", list(list("总和"), dxds), list("R10", dxds, true), "n", "rule", 0, 5);
        officialPlay(zhdx, "大", ns -> sum(ns, 0, 5) >= 23);
        officialPlay(zhdx, "小", ns -> sum(ns, 0, 5) < 23);
        officialPlay(zhdx, "单", ns -> sum(ns, 0, 5) % 2 == 1);
        officialPlay(zhdx, "双", ns -> sum(ns, 0, 5) % 2 == 0);
        officialTop("zhdx", "大小单双", "总和", zhdx);
        // a web-only template (file import) the app has no view for
        officialTop("dr", "导入", "五星导入", off("wxdr", "五星直选导入", "upload1", rows(pos, 0, 9), list(5), "", "exact", 0, 5));
    }

    private void pk10() {
        String[] ranks = {"冠军", "亚军", "第三名", "第四名", "第五名", "第六名", "第七名", "第八名", "第九名", "第十名"};
        Cate lm = top("lm", "两面");
        Cate gy = sub(lm, "gy", "冠亚和");
        bigSmallOddEven(gy, "冠亚", ns -> ns.get(0) + ns.get(1), 12);
        for (int i = 0; i < 10; i++) {
            final int p = i;
            Cate c = sub(lm, "r" + (i + 1), ranks[i]);
            bigSmallOddEven(c, "", ns -> ns.get(p), 6);
            if (i < 5) {
                rule(c, "龙", ns -> ns.get(p) > ns.get(9 - p));
                rule(c, "虎", ns -> ns.get(p) < ns.get(9 - p));
            }
        }
        Cate dh = top("dh", "1-10名");
        for (int i = 0; i < 10; i++) numbers(sub(dh, "d" + (i + 1), ranks[i]), i, 1, 10, true);
        officialTop("gj", "猜冠军", "猜冠军", off("gj", "猜冠军", "num1", rows(new String[]{"冠军"}, 1, 10), list("R1", 1), "n", "pos", 0, 1));
        officialTop("qe", "猜前二", "猜前二", off("qefs", "猜前二复式", "num1", rows(new String[]{"冠军", "亚军"}, 1, 10), list("R9"), "m|m", "pos", 0, 2));
        officialTop("dwd", "定位胆", "定位胆", off("dwd", "定位胆", "num1", rows(ranks, 1, 10), list("R6"), "n", "dwd", 0, 10));
        Cate gyh = off("gyh", "和值", "num6", rows(new String[]{"冠亚和"}, 3, 19), list("R11"), "n", "rule", 0, 2);
        for (int s = 3; s <= 19; s++) {
            final int v = s;
            officialPlay(gyh, String.format("%02d", s), ns -> ns.get(0) + ns.get(1) == v);
        }
        officialTop("gyh", "冠亚和", "冠亚和", gyh);
    }

    private void k3() {
        Cate ds = top("ds", "点数");
        Cate dsSub = sub(ds, "hz", "点数");
        for (int s = 3; s <= 18; s++) {
            final int v = s;
            rule(dsSub, String.valueOf(s), ns -> sum(ns, 0, 3) == v);
        }
        Cate lm = top("lm", "两面");
        Cate lmSub = sub(lm, "dx", "总和");
        rule(lmSub, "大", ns -> sum(ns, 0, 3) >= 11 && !triple(ns));
        rule(lmSub, "小", ns -> sum(ns, 0, 3) <= 10 && !triple(ns));
        rule(lmSub, "单", ns -> sum(ns, 0, 3) % 2 == 1 && !triple(ns));
        rule(lmSub, "双", ns -> sum(ns, 0, 3) % 2 == 0 && !triple(ns));
        Cate sj = top("sj", "三军");
        Cate sjSub = sub(sj, "sj", "三军");
        for (int d = 1; d <= 6; d++) {
            final int v = d;
            rule(sjSub, String.valueOf(d), ns -> ns.contains(v));
        }
        Cate ws = top("ws", "围骰");
        Cate wsSub = sub(ws, "ws", "围骰");
        for (int d = 1; d <= 6; d++) {
            final int v = d;
            rule(wsSub, "" + d + d + d, ns -> triple(ns) && ns.get(0) == v);
        }
        Cate hz = off("hz", "和值", "num1", rows(new String[]{"和值"}, 3, 18), list("R11"), "n", "sum", 0, 3);
        // 和值 again, 小 (3-10) and 大 (11-18) in two rows
        Cate hzdx = off("hzdx", "和值大小", "num7", list(list("小", "大"), list(3, 10), list(11, 18)), list("R11"), "n", "sum", 0, 3);
        for (int s = 3; s <= 18; s++) {
            final int v = s;
            officialPlay(hz, String.valueOf(s), ns -> sum(ns, 0, 3) == v);
            officialPlay(hzdx, String.valueOf(s), ns -> sum(ns, 0, 3) == v);
        }
        officialTop("hz", "和值", "和值", hz, hzdx);
        officialTop("ebt", "二不同号", "二不同号", off("bz", "二不同号标准", "num1", rows(new String[]{"二不同号"}, 1, 6), list("R3", 2), "m,m", "group", 0, 3));
        List<Object> triples = list("111", "222", "333", "444", "555", "666");
        officialTop("sth", "三同号", "三同号", off("dx", "三同号单选", "num4", list(list("三同号"), triples), list("R1", 1), "n", "exact", 0, 3));
    }

    private void lhc() {
        Cate tm = top("tm", "特码");
        Cate tmA = sub(tm, "a", "特码A");
        numbers(tmA, 6, 1, 49, true);
        bigSmallOddEven(tmA, "特", ns -> ns.get(6), 25);
        Cate zm = top("zm", "正码");
        Cate zmSub = sub(zm, "zm", "正码");
        for (int n = 1; n <= 49; n++) {
            final int v = n;
            rule(zmSub, String.format("%02d", n), ns -> ns.subList(0, 6).contains(v));
        }
        Cate lm = top("lm", "连码");
        Cate lmSub = sub(lm, "lm", "连码");
        combo(lmSub, "三全中", 3, 6);
        combo(lmSub, "二全中", 2, 6);
        Cate sxTop = top("sx", "生肖");
        Cate tx = sub(sxTop, "tx", "特肖");
        String[] names = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        for (int i = 0; i < 12; i++) {
            final int row = i;
            rule(tx, names[i], ns -> Arrays.asList(sx[row]).contains(String.format("%02d", ns.get(6))));
        }
        officialTop("tm", "特码", "特码直选", off("tm", "特码直选", "num1", rows(new String[]{"特码"}, 1, 49), list("R1", 1), "n", "pos", 6, 1));
        officialTop("lm", "连码", "三全中", off("sqz", "三全中", "num1", rows(new String[]{"选号"}, 1, 49), list("R8", 3), "m,m,m", "combo", 0, 6));
    }

    private void pcdd() {
        Cate hh = top("hh", "混合");
        Cate hhSub = sub(hh, "hh", "混合");
        bigSmallOddEven(hhSub, "", ns -> sum(ns, 0, 3), 14);
        rule(hhSub, "极大", ns -> sum(ns, 0, 3) >= 22);
        rule(hhSub, "极小", ns -> sum(ns, 0, 3) <= 5);
        Cate tm = top("tm", "特码");
        Cate tmSub = sub(tm, "tm", "特码");
        for (int s = 0; s <= 27; s++) {
            final int v = s;
            rule(tmSub, String.valueOf(s), ns -> sum(ns, 0, 3) == v);
        }
        Cate hz = off("hz", "特码和值", "num1", rows(new String[]{"和值"}, 0, 27), list("R11"), "n", "sum", 0, 3);
        for (int s = 0; s <= 27; s++) {
            final int v = s;
            officialPlay(hz, String.valueOf(s), ns -> sum(ns, 0, 3) == v);
        }
        officialTop("hz", "特码", "特码和值", hz);
    }

    private void x11() {
        String[] balls = {"第一球", "第二球", "第三球", "第四球", "第五球"};
        Cate lm = top("lm", "两面");
        Cate zh = sub(lm, "zh", "总和");
        bigSmallOddEven(zh, "总和", ns -> sum(ns, 0, 5), 31);
        for (int i = 0; i < 5; i++) {
            final int p = i;
            Cate c = sub(lm, "b" + (i + 1), balls[i]);
            rule(c, "大", ns -> ns.get(p) >= 6 && ns.get(p) <= 10);
            rule(c, "小", ns -> ns.get(p) <= 5);
            rule(c, "单", ns -> ns.get(p) % 2 == 1 && ns.get(p) != 11);
            rule(c, "双", ns -> ns.get(p) % 2 == 0);
        }
        Cate dh = top("dh", "1-5球");
        for (int i = 0; i < 5; i++) numbers(sub(dh, "d" + (i + 1), balls[i]), i, 1, 11, true);
        Cate lmTop = top("lma", "连码");
        Cate lmSub = sub(lmTop, "rx", "连码");
        combo(lmSub, "任选二", 2, 5);
        combo(lmSub, "任选三", 3, 5);
        combo(lmSub, "任选四", 4, 5);
        String[] pos = {"第一位", "第二位", "第三位", "第四位", "第五位"};
        officialTop("sm", "三码", "前三直选", off("smfs", "前三直选复式", "num1", rows(Arrays.copyOf(pos, 3), 1, 11), list("R9"), "m|m|m", "pos", 0, 3));
        officialTop("rx", "任选", "任选复式", off("r2", "任选二", "num1", rows(new String[]{"选号"}, 1, 11), list("R8", 2), "m,m", "combo", 0, 5));
        officialTop("dwd", "定位胆", "定位胆", off("dwd", "定位胆", "num1", rows(pos, 1, 11), list("R6"), "n", "dwd", 0, 5));
    }

    private void fc3d() {
        String[] pos = {"百位", "十位", "个位"};
        Cate lm = top("lm", "两面");
        bigSmallOddEven(sub(lm, "zh", "总和"), "总和", ns -> sum(ns, 0, 3), 14);
        for (int i = 0; i < 3; i++) {
            final int p = i;
            bigSmallOddEven(sub(lm, "b" + (i + 1), pos[i]), "", ns -> ns.get(p), 5);
        }
        Cate dh = top("dh", "定位");
        for (int i = 0; i < 3; i++) numbers(sub(dh, "d" + (i + 1), pos[i]), i, 0, 9, false);
        officialTop("sx", "三星", "三星直选", off("sxfs", "三星复式", "num1", rows(pos, 0, 9), list("R1", 1), "n|n|n", "pos", 0, 3));
        officialTop("dwd", "定位胆", "定位胆", off("dwd", "定位胆", "num1", rows(pos, 0, 9), list("R6"), "n", "dwd", 0, 3));
    }

    // ------------------------------------------------------------------ builders

    private Cate top(String key, String name) {
        Cate c = new Cate(g.id + key, name);
        credit.add(c);
        return c;
    }

    private Cate sub(Cate top, String key, String name) {
        Cate c = new Cate(top.code + "_" + key, name);
        top.subs.add(c);
        return c;
    }

    private Play rule(Cate c, String name, Rule r) {
        Play p = new Play();
        p.code = c.code + "_" + (c.plays.size() + 1);
        p.name = name;
        p.value = name;
        p.rule = r;
        p.cateName = c.name;
        odds(p, prob(r));
        c.plays.add(p);
        byCode.put(p.code, p);
        return p;
    }

    private void bigSmallOddEven(Cate c, String prefix, java.util.function.Function<List<Integer>, Integer> v, int bigFrom) {
        rule(c, prefix + "大", ns -> v.apply(ns) >= bigFrom);
        rule(c, prefix + "小", ns -> v.apply(ns) < bigFrom);
        rule(c, prefix + "单", ns -> v.apply(ns) % 2 == 1);
        rule(c, prefix + "双", ns -> v.apply(ns) % 2 == 0);
    }

    private void numbers(Cate c, int pos, int lo, int hi, boolean pad) {
        for (int n = lo; n <= hi; n++) {
            final int v = n;
            rule(c, pad ? String.format("%02d", n) : String.valueOf(n), ns -> ns.get(pos) == v);
        }
    }

    /** A 连码 play: each combination of `choose` picks all found among the first `pool` drawn numbers wins. */
    private void combo(Cate c, String name, int choose, int pool) {
        Play p = new Play();
        p.code = c.code + "_" + (c.plays.size() + 1);
        p.name = name;
        p.value = name;
        p.choose = choose;
        p.pool = pool;
        p.cateName = c.name;
        int[] r = Lottery.range(g.type);
        odds(p, comb(pool, choose) / comb(r[1] - r[0] + 1, choose));
        c.plays.add(p);
        byCode.put(p.code, p);
    }

    /** An official leaf: its config, and (unless plays are added per value) one play with its win kind. */
    private Cate off(String key, String name, String tpl, List<Object> sub, List<Object> algorithm, String format, String kind, int from, int len) {
        Cate leaf = new Cate(g.id + "_" + key, name);
        leaf.config = map("tpl", tpl, "sub", sub, "algorithm", algorithm, "format", format, "posNames", sub.get(0));
        Play p = new Play();
        p.code = leaf.code;
        p.name = name;
        p.value = name;
        p.kind = kind;
        p.from = from;
        p.len = len;
        p.cateName = name;
        p.config = leaf.config;
        int[] r = Lottery.range(g.type);
        int width = r[1] - r[0] + 1;
        boolean distinct = !"ssc".equals(g.type) && !"fc3d".equals(g.type) && !"k3".equals(g.type) && !"pcdd".equals(g.type);
        double pr;
        switch (kind) {
            case "pos": {
                pr = 1;
                for (int i = 0; i < len; i++) pr /= distinct ? width - i : width;
                break;
            }
            case "dwd":
                pr = 1.0 / width;
                break;
            case "group":
                pr = "k3".equals(g.type) ? prob(ns -> new HashSet<>(ns).containsAll(Arrays.asList(1, 2))) : 2.0 / (width * width);
                break;
            case "group3":
                pr = 3.0 / Math.pow(width, 3);
                break;
            case "combo":
                int choose = ((Number) algorithm.get(1)).intValue();
                pr = comb(len, choose) / comb(width, choose);
                break;
            default:
                pr = 1.0 / Math.pow(width, len);
        }
        odds(p, pr);
        leaf.plays.add(p);
        byCode.put(p.code, p);
        return leaf;
    }

    /** Extra config entries of an official leaf (posLen, posNames, count). */
    private static Cate with(Cate leaf, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) leaf.config.put((String) kv[i], kv[i + 1]);
        return leaf;
    }

    /** A per-value play of an R10/R11 leaf (one order per value, each with its odds and rule). */
    private void officialPlay(Cate leaf, String value, Rule r) {
        if (leaf.plays.size() == 1 && leaf.plays.get(0).code.equals(leaf.code)) {
            Play base = leaf.plays.remove(0);
            byCode.remove(base.code);
            leaf.config.put("kind", base.kind);
        }
        Play p2 = new Play();
        p2.code = leaf.code + "_" + value;
        p2.name = value;
        p2.value = value;
        p2.kind = "rule";
        p2.rule = r;
        p2.cateName = leaf.name;
        p2.config = leaf.config;
        odds(p2, prob(r));
        leaf.plays.add(p2);
        byCode.put(p2.code, p2);
    }

    private void officialTop(String key, String name, String groupName, Cate... leaves) {
        Cate top = new Cate(g.id + "_t" + key, name);
        Cate group = new Cate(top.code + "g", groupName);
        top.subs.add(group);
        group.subs.addAll(Arrays.asList(leaves));
        official.add(top);
    }

    private static List<Object> rows(String[] names, int lo, int hi) {
        return list(Arrays.asList(names), list(lo, hi));
    }

    private static void odds(Play p, double prob) {
        double max = prob <= 0 ? 1 : 0.97 / prob;
        p.maxOdds = Math.round(max * 1000) / 1000.0;
        p.minOdds = Math.round(max * (1 - REBATE) * 1000) / 1000.0;
        if (p.minOdds < 1.001) p.minOdds = Math.min(p.maxOdds, 1.001);
    }

    private double prob(Rule r) {
        int hit = 0;
        for (List<Integer> s : samples) if (r.win(s)) hit++;
        return Math.max(hit, 1) / (double) samples.size();
    }

    // ------------------------------------------------------------------ number helpers

    static List<Integer> numbers(String openNum) {
        List<Integer> l = new ArrayList<>();
        for (String s : openNum.split(",")) l.add(Integer.parseInt(s.trim()));
        return l;
    }

    static int sum(List<Integer> ns, int from, int len) {
        int s = 0;
        for (int i = from; i < from + len && i < ns.size(); i++) s += ns.get(i);
        return s;
    }

    private static boolean triple(List<Integer> ns) {
        return ns.get(0).equals(ns.get(1)) && ns.get(1).equals(ns.get(2));
    }

    /** Shape of three digits from p: 0 豹子, 1 顺子, 2 对子, 3 半顺, 4 杂六. */
    private static int shape(List<Integer> ns, int p) {
        int[] d = {ns.get(p), ns.get(p + 1), ns.get(p + 2)};
        Arrays.sort(d);
        if (d[0] == d[2]) return 0;
        boolean seq = d[1] == d[0] + 1 && d[2] == d[1] + 1 || d[0] == 0 && d[1] == 8 && d[2] == 9 || d[0] == 0 && d[1] == 1 && d[2] == 9;
        if (seq) return 1;
        if (d[0] == d[1] || d[1] == d[2]) return 2;
        if (d[1] - d[0] == 1 || d[2] - d[1] == 1 || d[0] == 0 && d[2] == 9) return 3;
        return 4;
    }

    static double comb(int n, int k) {
        if (k < 0 || k > n) return 0;
        double r = 1;
        for (int i = 1; i <= k; i++) r = r * (n - k + i) / i;
        return r;
    }

    // ------------------------------------------------------------------ settling

    /** Winning combinations of a credit bet (1/0 for a plain play, the count of winning combinations for 连码). */
    static int creditWins(Play p, String betInfo, List<Integer> nums) {
        if (p.rule != null) return p.rule.win(nums) ? 1 : 0;
        Set<Integer> drawn = new HashSet<>(nums.subList(0, Math.min(p.pool, nums.size())));
        int hits = 0;
        for (String s : betInfo == null ? new String[0] : betInfo.split(",")) {
            if (!s.trim().isEmpty() && drawn.contains(Integer.parseInt(s.trim()))) hits++;
        }
        return (int) comb(hits, p.choose);
    }

    /** Winning bets of an official order: its rows ("|" then ","), the positions it chose (or the play's), the numbers drawn. */
    @SuppressWarnings("unchecked")
    static int officialWins(Play p, String betInfo, String poschoose, List<Integer> nums) {
        Map<String, Object> config = p.config;
        String info = betInfo == null ? "" : betInfo;
        List<Object> sub = config == null ? null : (List<Object>) config.get("sub");
        int rowsCount = sub == null ? 1 : ((List<?>) sub.get(0)).size();
        List<Integer> at = new ArrayList<>();
        if (poschoose != null && !poschoose.trim().isEmpty()) {
            for (String s : poschoose.split(",")) at.add(Integer.parseInt(s.trim()));
        } else {
            for (int i = p.from; i < p.from + p.len && i < nums.size(); i++) at.add(i);
        }
        List<Integer> drawn = new ArrayList<>();
        for (int i : at) drawn.add(nums.get(i));
        switch (p.kind) {
            case "pos": {
                List<Set<Integer>> rows = rows(info, rowsCount);
                for (int i = 0; i < p.len; i++) {
                    if (i >= rows.size() || !rows.get(i).contains(nums.get(p.from + i))) return 0;
                }
                return 1;
            }
            case "dwd": {
                List<Set<Integer>> rows = rows(info, Math.max(2, at.size()));
                int w = 0;
                for (int i = 0; i < rows.size() && i < drawn.size(); i++) if (rows.get(i).contains(drawn.get(i))) w++;
                return w;
            }
            case "group": {
                Set<Integer> picked = rows(info, 1).get(0);
                Set<Integer> set = new HashSet<>(drawn);
                int w = 0;
                List<Integer> ps = new ArrayList<>(picked);
                for (int a = 0; a < ps.size(); a++) {
                    for (int b = a + 1; b < ps.size(); b++) {
                        if ((drawn.size() != 2 || set.size() == 2) && set.contains(ps.get(a)) && set.contains(ps.get(b))) w++;
                    }
                }
                return w;
            }
            case "group3": {
                Set<Integer> set = new HashSet<>(drawn);
                return set.size() == 2 && rows(info, 1).get(0).containsAll(set) ? 1 : 0;
            }
            case "exact": {
                StringBuilder want = new StringBuilder();
                for (int n : drawn) want.append(n);
                int w = 0;
                for (String bet : info.split("\\|")) if (bet.replace(",", "").trim().equals(want.toString())) w++;
                return w;
            }
            case "combo": {
                Set<Integer> picked = rows(info, 1).get(0);
                Set<Integer> set = new HashSet<>(nums.subList(p.from, Math.min(nums.size(), p.from + p.len)));
                int hits = 0;
                for (int x : picked) if (set.contains(x)) hits++;
                int choose = ((Number) ((List<Object>) config.get("algorithm")).get(1)).intValue();
                return (int) comb(hits, choose);
            }
            case "rule":
                return p.rule.win(nums) ? 1 : 0;
            default: {
                int s = 0;
                for (int n : drawn) s += n;
                return rows(info, 1).get(0).contains(s) ? 1 : 0;
            }
        }
    }

    /** Bets in an official order, counted from its content as the play's algorithm counts them (an order of a per-value play is one). */
    @SuppressWarnings("unchecked")
    static int officialCount(Play p, String betInfo) {
        if ("rule".equals(p.kind)) return 1;
        List<Object> alg = (List<Object>) p.config.get("algorithm");
        int rowsCount = ((List<?>) ((List<Object>) p.config.get("sub")).get(0)).size();
        List<List<String>> groups = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (String g : betInfo.split("\\|")) {
            List<String> items = new ArrayList<>();
            for (String n : g.split(",")) if (!n.trim().isEmpty()) items.add(n.trim());
            groups.add(items);
            all.addAll(items);
        }
        int a1 = alg.size() > 1 && alg.get(1) instanceof Number ? ((Number) alg.get(1)).intValue() : 1;
        switch (String.valueOf(alg.get(0))) {
            case "R1": {
                if (rowsCount == 1) return (int) comb(all.size(), a1);
                int n = 1;
                for (List<String> g : groups) n *= (int) comb(g.size(), a1);
                return n;
            }
            case "R3":
            case "R8":
                return (int) comb(all.size(), a1);
            case "R4": {
                int lo = ((Number) alg.get(2)).intValue(), hi = ((Number) alg.get(3)).intValue(), n = 0;
                for (String v : all) n += tuples(Integer.parseInt(v), a1, lo, hi);
                return n;
            }
            case "R5":
                return 2 * (int) comb(all.size(), 2);
            case "R6":
                return all.size();
            case "R9":
                return distinct(groups, 0, new HashSet<>());
            default:
                return new HashSet<>(groups).size();
        }
    }

    /** Ordered n-tuples of lo..hi adding up to sum. */
    private static int tuples(int sum, int n, int lo, int hi) {
        if (n == 0) return sum == 0 ? 1 : 0;
        int c = 0;
        for (int v = lo; v <= hi && v <= sum; v++) c += tuples(sum - v, n - 1, lo, hi);
        return c;
    }

    /** One number from each group, none used twice. */
    private static int distinct(List<List<String>> groups, int i, Set<String> used) {
        if (i == groups.size()) return 1;
        int c = 0;
        for (String n : groups.get(i)) {
            if (used.add(n)) {
                c += distinct(groups, i + 1, used);
                used.remove(n);
            }
        }
        return c;
    }

    /** Rows of picked numbers; a one-row play may arrive with "|" between its numbers. */
    private static List<Set<Integer>> rows(String info, int rowsCount) {
        List<Set<Integer>> out = new ArrayList<>();
        if (rowsCount == 1) {
            Set<Integer> one = new HashSet<>();
            for (String s : info.split("[|,]")) if (s.trim().matches("\\d+")) one.add(Integer.parseInt(s.trim()));
            out.add(one);
            return out;
        }
        for (String row : info.split("\\|", -1)) {
            Set<Integer> set = new HashSet<>();
            for (String s : row.split(",")) if (s.trim().matches("\\d+")) set.add(Integer.parseInt(s.trim()));
            out.add(set);
        }
        return out;
    }
}
