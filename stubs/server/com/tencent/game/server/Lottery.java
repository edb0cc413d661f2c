// Server stand-in (not the game's server): the lottery games, their turns on the stand-in's clock and the draws.
package com.tencent.game.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Consumer;

import static com.tencent.game.server.Http.map;

/**
 * Every game runs turns of a fixed length aligned to local midnight: a turn takes bets until
 * {@code end - seal}, and its numbers are drawn (at random, or as a test asked) when it ends. The
 * history starts with the draws of the turns before the stand-in started.
 */
public class Lottery {
    static final int HISTORY = 120;

    /** One game: id, name, code, type (ssc, pk10, k3, lhc, pcdd, 11x5, fc3d), cate index, turn length and sealed part in seconds. */
    public static final class GameDef {
        public final int id;
        public final String name;
        public final String code;
        public final String type;
        public final int cate;
        public final int interval;
        public final int seal;
        public int open = 0;

        GameDef(int id, String name, String code, String type, int cate, int interval, int seal) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.type = type;
            this.cate = cate;
            this.interval = interval;
            this.seal = seal;
        }
    }

    /** One turn: its number, times (epoch ms) and, once drawn, its numbers. */
    public static final class Turn {
        public final GameDef game;
        public final long start;
        public final long end;
        public final String turnNum;
        public final String turn;
        public String openNum;

        Turn(GameDef game, long start) {
            this.game = game;
            this.start = start;
            this.end = start + game.interval * 1000L;
            long local = start + TimeZone.getDefault().getOffset(start);
            int seq = (int) ((local % 86_400_000L) / (game.interval * 1000L)) + 1;
            int perDay = 86_400 / game.interval;
            String s = String.format(perDay >= 1000 ? "%04d" : "%03d", seq);
            this.turn = s;
            this.turnNum = new SimpleDateFormat("yyyyMMdd").format(new Date(start)) + s;
        }

        public long closeTime() {
            return end - game.seal * 1000L;
        }

        public List<Integer> numbers() {
            List<Integer> l = new ArrayList<>();
            if (openNum != null) for (String s : openNum.split(",")) l.add(Integer.parseInt(s.trim()));
            return l;
        }
    }

    public final List<GameDef> games = new ArrayList<>();
    private final Map<Integer, List<Turn>> history = new LinkedHashMap<>();
    private final Map<Integer, String> forced = new LinkedHashMap<>();
    private final Random random = new Random();
    /** Told of every draw as it is made (bets are settled there). */
    Consumer<Turn> onDraw = t -> {
    };

    public Lottery() {
        games.add(new GameDef(1, "极速六合彩", "jslhc", "lhc", 0, 300, 30));
        games.add(new GameDef(2, "极速3D", "jsfc3d", "fc3d", 1, 180, 15));
        games.add(new GameDef(3, "极速时时彩", "jsssc", "ssc", 2, 60, 5));
        games.add(new GameDef(5, "三分时时彩", "sfssc", "ssc", 2, 180, 15));
        // 79: one of the ids whose header offers the race (GameHeaderPresenter)
        games.add(new GameDef(79, "极速赛车", "jssc", "pk10", 3, 75, 10));
        games.add(new GameDef(7, "极速11选5", "js11x5", "11x5", 4, 60, 5));
        games.add(new GameDef(8, "极速快三", "jsk3", "k3", 6, 60, 5));
        games.add(new GameDef(9, "PC蛋蛋", "pcdd", "pcdd", 7, 120, 10));
        // two of the official games the show mode lists (HomeFragment, OpenFragment keep fixed ids)
        games.add(new GameDef(21, "重庆时时彩", "cqssc", "ssc", 2, 1200, 60));
        games.add(new GameDef(26, "北京赛车", "bjpk10", "pk10", 3, 1200, 60));
        long now = now();
        for (GameDef g : games) {
            List<Turn> h = new ArrayList<>();
            long start = boundary(g, now) - HISTORY * g.interval * 1000L;
            for (int i = 0; i < HISTORY; i++, start += g.interval * 1000L) {
                Turn t = new Turn(g, start);
                t.openNum = draw(g.type);
                h.add(t);
            }
            history.put(g.id, h);
        }
    }

    public long now() {
        return State.clock();
    }

    /** Start of the turn running at time t. */
    static long boundary(GameDef g, long t) {
        long len = g.interval * 1000L;
        long off = TimeZone.getDefault().getOffset(t);
        return Math.floorDiv(t + off, len) * len - off;
    }

    public GameDef game(int id) {
        for (GameDef g : games) if (g.id == id) return g;
        return null;
    }

    public GameDef gameByCode(String code) {
        for (GameDef g : games) if (g.code.equals(code)) return g;
        return null;
    }

    /** Draws every turn that has ended since the last call. */
    public synchronized void advance() {
        long now = now();
        for (GameDef g : games) {
            List<Turn> h = history.get(g.id);
            long running = boundary(g, now);
            long next = h.get(h.size() - 1).end;
            if (running - next > HISTORY * g.interval * 1000L) next = running - HISTORY * g.interval * 1000L;
            for (; next < running; next += g.interval * 1000L) {
                Turn t = new Turn(g, next);
                String f = forced.remove(g.id);
                t.openNum = f != null ? f : draw(g.type);
                h.add(t);
                if (h.size() > HISTORY * 3) h.remove(0);
                onDraw.accept(t);
            }
        }
    }

    /** The turn now taking bets (or sealed, waiting for its draw). */
    public synchronized Turn current(GameDef g) {
        advance();
        return new Turn(g, boundary(g, now()));
    }

    /** The last drawn turn. */
    public synchronized Turn last(GameDef g) {
        advance();
        List<Turn> h = history.get(g.id);
        return h.get(h.size() - 1);
    }

    /** The last n draws, newest first. */
    public synchronized List<Turn> draws(GameDef g, int n) {
        advance();
        List<Turn> h = history.get(g.id);
        List<Turn> out = new ArrayList<>(h.subList(Math.max(0, h.size() - n), h.size()));
        Collections.reverse(out);
        return out;
    }

    public synchronized Turn drawn(GameDef g, String turnNum) {
        for (Turn t : history.get(g.id)) if (t.turnNum.equals(turnNum)) return t;
        return null;
    }

    /** True while the turn with that number takes bets. */
    public boolean isOpen(GameDef g, String turnNum) {
        Turn cur = current(g);
        return cur.turnNum.equals(turnNum) && now() < cur.closeTime();
    }

    /** The next n turns that can still take bets (for a chase), starting with the current one if open. */
    public List<Turn> upcoming(GameDef g, int n) {
        Turn cur = current(g);
        List<Turn> out = new ArrayList<>();
        long start = now() < cur.closeTime() ? cur.start : cur.end;
        for (int i = 0; i < n; i++, start += g.interval * 1000L) out.add(new Turn(g, start));
        return out;
    }

    /** Makes the next draw of the game come out as these numbers ("1,2,3,4,5"). */
    public synchronized void force(int gameId, String openNum) {
        forced.put(gameId, openNum);
    }

    // ------------------------------------------------------------------ wire forms

    /** cur (taking bets: turn, turnNum, closeTime; sealed: no turn) and pre (the last draw). */
    public Map<String, Object> curPre(GameDef g) {
        Turn cur = current(g);
        Turn pre = last(g);
        Map<String, Object> c = now() < cur.closeTime()
                ? map("turn", cur.turn, "turnNum", cur.turnNum, "closeTime", cur.closeTime(), "openTime", fmt(cur.end))
                : map("closeTime", 0);
        return map("cur", c, "pre", drawn(pre));
    }

    static Map<String, Object> drawn(Turn t) {
        return map("turn", t.turn, "turnNum", t.turnNum, "openNum", t.openNum, "openTime", fmt(t.end), "closeTime", t.closeTime());
    }

    public Map<String, Object> gameJson(GameDef g) {
        return map("id", g.id, "name", g.name, "code", g.code, "type", g.type, "cate", g.cate, "open", g.open,
                "isOffcial", 1, "isCredit", 1, "jsType", 0, "collectType", 0, "lhcTmb", "lhc".equals(g.type),
                "openFrequency", g.interval >= 60 && g.interval % 60 == 0 ? "每" + g.interval / 60 + "分钟一期" : "每" + g.interval + "秒一期",
                "rules", null);
    }

    /** numTrend: per position and number, the draws since it last came (0 when it came), newest draw first, with the four summary rows. */
    public Map<String, Object> trend(GameDef g, int n) {
        List<Turn> draws = draws(g, n);
        Collections.reverse(draws);
        int[] range = range(g.type);
        int lo = range[0], width = range[1] - range[0] + 1;
        boolean k3 = "k3".equals(g.type);
        int positions = k3 ? 1 : positions(g.type);
        int cols = positions * width;
        int[] miss = new int[cols], appear = new int[cols], maxMiss = new int[cols], run = new int[cols], maxRun = new int[cols];
        List<Map<String, Object>> body = new ArrayList<>();
        for (Turn t : draws) {
            List<Integer> nums = t.numbers();
            List<Integer> row = new ArrayList<>();
            for (int c = 0; c < cols; c++) {
                int pos = c / width, value = lo + c % width;
                boolean hit = k3 ? nums.contains(value) : pos < nums.size() && nums.get(pos) == value;
                if (hit) {
                    miss[c] = 0;
                    appear[c]++;
                    run[c]++;
                    maxRun[c] = Math.max(maxRun[c], run[c]);
                } else {
                    miss[c]++;
                    run[c] = 0;
                    maxMiss[c] = Math.max(maxMiss[c], miss[c]);
                }
                row.add(miss[c]);
            }
            body.add(0, map("issue", t.turnNum, "openTime", fmt(t.end), "openNum", nums, "bodyArr", row));
        }
        List<Integer> a = new ArrayList<>(), avg = new ArrayList<>(), ma = new ArrayList<>(), mm = new ArrayList<>();
        for (int c = 0; c < cols; c++) {
            a.add(appear[c]);
            avg.add((draws.size() - appear[c]) / (appear[c] + 1));
            ma.add(maxRun[c]);
            mm.add(maxMiss[c]);
        }
        return map("bodyList", body, "appearCountArr", a, "averageMissingArr", avg, "maxAppearArr", ma, "maxMissingArr", mm);
    }

    /** The LHC zodiac table: row i lists the balls of 鼠牛虎兔龙蛇马羊猴鸡狗猪[i]; ball 1 is this lunar year's animal, counting back. */
    public String[][] lhcSx() {
        int year = lunarYear(now());
        int first = Math.floorMod(year - 2020, 12);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < 12; i++) rows.add(new ArrayList<>());
        for (int n = 1; n <= 49; n++) rows.get(Math.floorMod(first - (n - 1), 12)).add(String.format("%02d", n));
        String[][] out = new String[12][];
        for (int i = 0; i < 12; i++) out[i] = rows.get(i).toArray(new String[0]);
        return out;
    }

    /** Lunar new year dates (MMdd) of the years around now; other years fall back to Feb 4. */
    private static int lunarYear(long t) {
        String[] newYear = {"2024:0210", "2025:0129", "2026:0217", "2027:0206", "2028:0126", "2029:0213", "2030:0203", "2031:0123", "2032:0211"};
        String ymd = new SimpleDateFormat("yyyyMMdd").format(new Date(t));
        int y = Integer.parseInt(ymd.substring(0, 4));
        String start = "0204";
        for (String s : newYear) if (s.startsWith(y + ":")) start = s.substring(5);
        return ymd.substring(4).compareTo(start) >= 0 ? y : y - 1;
    }

    // ------------------------------------------------------------------ numbers by type

    static int positions(String type) {
        switch (type) {
            case "pk10":
                return 10;
            case "lhc":
                return 7;
            case "ssc":
            case "11x5":
                return 5;
            default:
                return 3;
        }
    }

    /** Smallest and largest number of one position. */
    static int[] range(String type) {
        switch (type) {
            case "pk10":
                return new int[]{1, 10};
            case "11x5":
                return new int[]{1, 11};
            case "k3":
                return new int[]{1, 6};
            case "lhc":
                return new int[]{1, 49};
            default:
                return new int[]{0, 9};
        }
    }

    /** Numbers of a distinct-number game are drawn without repeats; k3 dice are sorted; 2-digit games are zero-padded. */
    String draw(String type) {
        return draw(type, random);
    }

    static String draw(String type, Random random) {
        int[] r = range(type);
        int n = positions(type);
        boolean distinct = type.equals("pk10") || type.equals("11x5") || type.equals("lhc");
        List<Integer> nums = new ArrayList<>();
        if (distinct) {
            List<Integer> pool = new ArrayList<>();
            for (int i = r[0]; i <= r[1]; i++) pool.add(i);
            Collections.shuffle(pool, random);
            nums.addAll(pool.subList(0, n));
        } else {
            for (int i = 0; i < n; i++) nums.add(r[0] + random.nextInt(r[1] - r[0] + 1));
        }
        if (type.equals("k3")) Collections.sort(nums);
        boolean pad = distinct;
        StringBuilder sb = new StringBuilder();
        for (int x : nums) sb.append(sb.length() == 0 ? "" : ",").append(pad ? String.format("%02d", x) : String.valueOf(x));
        return sb.toString();
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
