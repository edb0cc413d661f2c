/*
 * Turns an official-play bet string into a normalized bet string and a bet count, and builds
 * random bets. algorithmResolve takes a name from the config's algorithm array, or the config's
 * tpl when that first entry is a number. It calls the public method of that name on the nested
 * Algorithm class by reflection; that method rewrites ol.betInfo and ol.totalNums, and some
 * methods also set the position fields. When posLen is positive, the count is then multiplied by
 * the position combinations. makeRandomBetContent fills the config's format from the config's sub
 * arrays and, for some plays, also picks random positions.
 */
package com.tencent.game.service.cp;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.game.entity.cp.GameOfficialConfig.OfficialPlayConfig;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.exception.BetException;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.GsonUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Collectors;
import com.tencent.game.util.stream.Stream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OfficialGameService {

    private final static String TAG = "OfficialGameService";
    /**
     * Eagerly created singleton; callers go through getInstance.
     */
    private final static OfficialGameService INSTANCE = new OfficialGameService();
    /**
     * Reflective target for every algorithm call; Algorithm declares no fields, so one shared
     * instance serves all calls.
     */
    private static Algorithm algorithm = new Algorithm();

    public static OfficialGameService getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves ol untouched when it is null or has no betInfo; otherwise ol is changed in place.
     */
    public void algorithmResolve(OfficialBetContent ol, OfficialPlayConfig playConfig, int userCodeType) throws BetException {
        if (ol == null || StringUtil.isEmpty(ol.betInfo)) {
            return;
        }
        try {
            String algorithmName = getAlgorithmName(playConfig);
            Method algorithmMethod = null;
            if (algorithmName != null) {
                try {
                    // getMethod finds only public methods, so the private helpers of Algorithm can
                    // never be picked by name. An unknown name is swallowed here and reported by
                    // the BetException below.
                    algorithmMethod = Algorithm.class.getMethod(algorithmName, OfficialPlayConfig.class, OfficialBetContent.class, int.class);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (algorithmMethod == null) {
                // A null name, from an algorithm entry that is neither string nor number, ends
                // here as "algorithm not exist:null".
                throw new BetException(String.format("algorithm not exist:%s", algorithmName));
            } else {
                // An exception thrown inside the algorithm, such as a NumberFormatException,
                // arrives as InvocationTargetException. It is caught and printed below, not
                // rethrown as BetException.
                algorithmMethod.invoke(algorithm, playConfig, ol, userCodeType);
                if (ol.posLen > 0) {
                    // Counts the positions the algorithm or the caller chose; poschoose "0,2,4"
                    // gives 3. The count is then multiplied by cNxN(3, posLen).
                    int posCount = StringUtil.isEmpty(ol.poschoose) ? 0 : ol.poschoose.split(",").length;
                    ol.totalNums = MathUtil.cNxN(posCount, ol.posLen) * ol.totalNums;
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // 随机获取投注信息
    private String makeRandomBetInfo(OfficialPlayConfig playConfig, int userCodeType) throws BetException {
        int minNo, maxNo;
        boolean isByteRange;
        if (playConfig.format == null) {
            throw new BetException("该玩法暂不支持随机投注！");
        }
        // A numeric first entry in sub[1] means sub[1] is a [min, max] range; anything else means
        // sub[1] is a list, and a random index into it is drawn.
        if (GsonUtil.isNumberJsonElement(playConfig.sub.get(1).getAsJsonArray().get(0))) {
            // 号码范围 [min, max]
            minNo = playConfig.sub.get(1).getAsJsonArray().get(0).getAsInt();
            maxNo = playConfig.sub.get(1).getAsJsonArray().get(1).getAsInt();
            isByteRange = true;
        } else {
            // 号码列表，随机取下标
            minNo = 0;
            maxNo = playConfig.sub.get(1).getAsJsonArray().size() - 1;
            isByteRange = false;
        }

        List<Integer> randomNums;
        // When the format holds "m", a draw with a repeated number is rejected and redrawn.
        boolean isMCanRepete = playConfig.format.contains("m");
        // Layered positions apply when the number of lowercase letters in the format plus one
        // equals the size of sub. Each placeholder then takes its value from its own list at
        // sub[index + 1].
        boolean isPosLayer = playConfig.sub.size() > 2 && StringUtil.findAll(playConfig.format, "[a-z]").size() + 1 == playConfig.sub.size();
        boolean isR10 = "R10".equals(getAlgorithmName(playConfig));
        do {
            randomNums = new ArrayList<>();
            List<Integer> finalRandomNums = randomNums;
            // The callback runs once per "m" or "n" in the format. It records the drawn value so
            // the checks below can see the whole draw.
            String betStr = StringUtil.replace(playConfig.format, "m|n", (s, match, index) -> {
                int pNum = MathUtil.random(minNo, maxNo);
                finalRandomNums.add(pNum);
                if(isByteRange){
                    // For code types other than 0 and 1, values below 10 are zero-padded; 7
                    // becomes "07". This matches the two-digit reading that danshi1 uses for those
                    // types.
                    if (userCodeType != 1 && userCodeType != 0 && pNum < 10) {
                        return String.format(Locale.CHINA, "%02d", pNum);
                    } else {
                        return String.valueOf(pNum);
                    }
                } else if (isPosLayer){
                    return playConfig.sub.get(index + 1).getAsJsonArray().get(pNum).getAsString();
                } else if (isR10 && playConfig.algorithm.get(1).isJsonArray()){
                    // R10 plays with an array at algorithm[1] draw their labels from that array
                    // instead of from sub[1].
                    return playConfig.algorithm.get(1).getAsJsonArray().get(pNum).getAsString();
                } else {
                    return playConfig.sub.get(1).getAsJsonArray().get(pNum).getAsString();
                }

            });

            int len = Stream.of(randomNums).distinct().count();
            if (isMCanRepete && len != randomNums.size()) {
                // The loop has no limit, so the range must hold at least as many values as there
                // are placeholders, or it never returns.
                continue;
            }
            if (playConfig.isGroupInput) {
                // Group-input plays reject a draw whose values are all equal.
                if (len == 1) continue;
            }
            return betStr;
        } while (true);
    }

    // 随机获取投注内容
    public OfficialBetContent makeRandomBetContent(OfficialPlayConfig playConfig, int userCodeType) throws BetException {
        String betInfo = makeRandomBetInfo(playConfig, userCodeType);
        OfficialBetContent ol = new OfficialBetContent();
        ol.betInfo = betInfo;
        // A count of -1 means unset, and the bet then counts as 1.
        ol.totalNums = playConfig.count != -1 ? playConfig.count : 1;
        String algorithmName = getAlgorithmName(playConfig);
        int chooseCnt;
        int maxPosIndex;
        String[] posNames;
        // Only R6, R7 and the listed templates get random positions; other plays return with
        // poschoose left unset.
        if ("R6".equals(algorithmName) || "R7".equals(algorithmName) || ArrayUtil.isContain(needRandomPosTpls, playConfig.tpl)) {

            if (ArrayUtil.isContain(needRandomPosTpls, playConfig.tpl)) {
                // The listed templates pick posLen positions, or algorithm[0] when posLen is -1.
                // They pick from five fixed places, indexes 0 to 4.
                chooseCnt = playConfig.posLen != -1 ? playConfig.posLen : playConfig.algorithm.get(0).getAsInt();
                maxPosIndex = 4;
                posNames = new String[]{"万", "千", "百", "十", "个"};
            } else {
                // For R6 and R7, a numeric algorithm[1] gives the number of positions, else 1.
                // Position names come from sub[0].
                chooseCnt = playConfig.algorithm.size() > 1 && GsonUtil.isNumberJsonElement(playConfig.algorithm.get(1)) ? playConfig.algorithm.get(1).getAsInt() : 1;
                maxPosIndex = playConfig.sub.get(0).getAsJsonArray().size() - 1;
                posNames = GsonUtil.jsonArray2StringArray(playConfig.sub.get(0));
            }

            List<Integer> pos = new ArrayList<>();
            int i = 0;
            // Draws until chooseCnt distinct indexes are found; chooseCnt above maxPosIndex + 1
            // never ends.
            while (i < chooseCnt) {
                int index = MathUtil.random(0, maxPosIndex);
                if (!pos.contains(index)) {
                    pos.add(index);
                    i++;
                }
            }
            // Sorted so that indexes and names line up in ascending order. Drawn positions 3 and 0
            // give poschoose "0,3" and poschooseName "万,十".
            Collections.sort(pos);
            List<String> posIndexStr = Stream.of(pos).sorted(Integer::intValue).map(String::valueOf).collect(Collectors.toList());
            String[] finalPosNames = posNames;
            List<String> poschoose = Stream.of(pos).sorted(Integer::intValue).map(integer -> finalPosNames[integer]).collect(Collectors.toList());
            ol.poschoose = StringUtil.join(posIndexStr, ",");
            ol.poschooseName = StringUtil.join(poschoose, ",");
        }
        return ol;
    }

    /**
     * Templates whose random bets also need random positions; see makeRandomBetContent.
     */
    private static final String[] needRandomPosTpls = {"hezhi2", "renxuan1", "danshi2",};

    /**
     * 返回算法名称
     */
    public String getAlgorithmName(OfficialPlayConfig playConfig){
        // An empty algorithm array makes get(0) throw IndexOutOfBoundsException.
        JsonElement algorithm = playConfig.algorithm.get(0);
        if(GsonUtil.isStringJsonElement(algorithm)){
            return algorithm.getAsString();
        } else if(GsonUtil.isNumberJsonElement(algorithm)){
            return playConfig.tpl;
        }
        return null;
    }


    /**
     * Each public method takes (config, content, code type) and rewrites the content in place.
     * algorithmResolve finds them only by name, so renaming a method or changing its signature
     * breaks that lookup.
     */
    private static class Algorithm {


        // 单式1
        public void danshi1(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // Parses typed single bets. Non-digits are stripped. Code type 1 splits into single
            // digits; otherwise the text is read as two-digit numbers, keeping only those inside
            // sub.get(1)'s [min, max]. An odd last digit is dropped.
            int len1 = 2;

            // For userCodeType 0 or 2, the input "03 12" becomes "0312". With min 1 and max 11,
            // "03" is kept and "12" is dropped.
            String betInfoStr = ol.betInfo.replaceAll("[^\\d]+", ""); // 去除多余无用符号
            List<String> ballBetInfoArray = new ArrayList<>();
            if (userCodeType == 1) {
                ballBetInfoArray = Arrays.asList(StringUtil.split(betInfoStr, ""));
            } else {
                int min = playConfig.sub.get(1).getAsJsonArray().get(0).getAsInt();
                int max = playConfig.sub.get(1).getAsJsonArray().get(1).getAsInt();
                int betLen = betInfoStr.length();
                for (int i = 0; i + len1 <= betLen; i += len1) {
                    String itemStr = betInfoStr.substring(i, i + len1);
                    int num = Integer.parseInt(itemStr);
                    if (num >= min && num <= max) {
                        ballBetInfoArray.add(itemStr);
                    }
                }
            }
            // Group size comes from algorithm[0] (index -1). With algorithm [3] and tpl "danshi1",
            // every bet has 3 numbers; a string entry there gives the default of 1.
            int jump = getIntParamsJson(playConfig, -1, 1);
            List<String> newBetInfoArray = new ArrayList<>();
            // Despite its name, this flag is false when the format contains "m". In that case
            // groups that repeat a number are skipped.
            boolean isMCanRepete = !playConfig.format.contains("m");
            // Numbers left over that cannot fill a whole group are dropped; 7 numbers in groups of
            // 3 give two bets.
            for (int i = 0; i + jump - 1 < ballBetInfoArray.size(); i += jump) {
                List<String> activeArray = ballBetInfoArray.subList(i, i + jump);
                if (!isMCanRepete) {
                    if (Stream.of(activeArray).distinct().count() != activeArray.size()) {
                        continue;
                    }
                }
                String newBetItem = StringUtil.join(activeArray, ",");
                // Identical groups count once, so totalNums is the number of distinct bets.
                if (!newBetInfoArray.contains(newBetItem)) {
                    newBetInfoArray.add(newBetItem);
                }
            }
            ol.betInfo = StringUtil.join(newBetInfoArray, "|");
            ol.totalNums = newBetInfoArray.size();
        }

        // 单式2
        public void danshi2(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // 与 单式 1 一致
            danshi1(playConfig, ol, userCodeType);
        }

        // R1 每组各取 n 个的组合数相乘
        public void R1(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // n, taken from algorithm[1] with a default of 1, is how many numbers each row
            // contributes.
            int n = getIntParamsJson(playConfig, 0, 1);
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            List<String> newBetInfoArray = new ArrayList<>();
            int totalNum = 1;
            for (int i = 0; i < betInfoArray.length; i++) {
                int itemNum = betInfoArray[i].length;
                if (itemNum < 0) {
                    ol.totalNums = 0;
                    return;
                }
                totalNum *= MathUtil.cNxN(itemNum, n);
                // Several rows keep their numbers joined by "," and the rows joined by "|". A
                // single row puts its numbers between "|", so "1,2,3" becomes "1|2|3".
                if (betInfoArray.length > 1) {
                    newBetInfoArray.add(StringUtil.join(betInfoArray[i], ","));
                } else {
                    newBetInfoArray.add(StringUtil.join(betInfoArray[i], "|"));
                }
            }
            ol.betInfo = StringUtil.join(newBetInfoArray, "|");
            ol.totalNums = totalNum;
        }

        // R2 在 R1 的基础上乘以组数
        public void R2(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // R1's single-row output splits one number per "|" part. For a single row, the
            // multiplier below is therefore the count of numbers; for several rows it is the row
            // count.
            R1(playConfig, ol, userCodeType);
            if (ol.totalNums > 0)
                ol.totalNums *= StringUtil.split(ol.betInfo, "|").length;
        }

        // R3 组合选号
        public void R3(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            // Only one or two rows are supported; for any other row count, the error is logged and
            // ol is left unchanged.
            if (betInfoArray.length == 2 || betInfoArray.length == 1) {

            } else {
                String msg = String.format(Locale.CHINA, "该算法不支持该玩法，最多支持两组，该玩法有 %d 组", betInfoArray.length);
                Log.e(TAG, msg);
                return;
            }

            // n and m come from algorithm[1] and algorithm[2]; -1 marks a missing or non-numeric
            // value.
            int n = getIntParamsJson(playConfig, 0, -1);
            int m = getIntParamsJson(playConfig, 1, -1);

            if (betInfoArray.length == 1 && m == -1) {
                // 单组
                int nums = MathUtil.cNxN(betInfoArray[0].length, n);
                ol.totalNums = nums;
                ol.betInfo = StringUtil.join(betInfoArray[0], "|");
            } else {
                // 双组
                if (betInfoArray.length != 2 || m == -1) {
                    // Two rows without m, or one row with m, leave ol unchanged.
                    return;
                }
                ol.totalNums = numsToComb(betInfoArray[0], n, betInfoArray[1], m);
            }
        }

        /**
         * Counts the picks of n numbers from s1 together with m numbers from s2 where no number is
         * used twice. Numbers that appear in both sets shrink s2's pool by the number of shared
         * numbers picked from s1. Example: s1 {1,2}, s2 {2,3,4}, n 1, m 2 gives
         * cNxN(1,1)*cNxN(3,2) + cNxN(1,1)*cNxN(2,2). Only n of 1 or 2 is handled; any other n
         * gives 0.
         */
        private int numsToComb(String[] s1, int n, String[] s2, int m) {
            if (s1.length < n || s2.length < m) {
                return 0;
            }
            List<String> inter = new ArrayList<>();
            for (String item : s1) {
                if (ArrayUtil.isContain(s2, item)) {
                    inter.add(item);
                }
            }
            int s1Remaining = s1.length - inter.size();
            switch (n) {
                case 1:
                    return MathUtil.cNxN(s1Remaining, 1) * MathUtil.cNxN(s2.length, m)
                            + MathUtil.cNxN(inter.size(), 1) * MathUtil.cNxN(s2.length - 1, m);
                case 2:
                    return MathUtil.cNxN(s1Remaining, 2) * MathUtil.cNxN(s2.length, m)
                            + MathUtil.cNxN(s1Remaining, 1) * MathUtil.cNxN(inter.size(), 1) * MathUtil.cNxN(s2.length - 1, m)
                            + MathUtil.cNxN(inter.size(), 2) * MathUtil.cNxN(s2.length - 2, m);
                default:
                    return 0;
            }
        }

        // R4 和值
        public void R4(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // Sum play: n digits, each from min to max (algorithm[2] and [3]). Parameter "C" at
            // algorithm[4] switches to unordered counting without all-equal tuples.
            boolean isRepeat = true;
            int n = getIntParamsJson(playConfig, 0, 1);
            int min = getIntParamsJson(playConfig, 1, 0);
            int max = getIntParamsJson(playConfig, 2, 0);
            String useCodeType = getStringParamsJson(playConfig, 3, "");
            if ("C".equals(useCodeType)) {
                isRepeat = false;
            }

            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            String[] numStrArray = betInfoArray[0];
            int totalNums = 0;
            for (String item : numStrArray) {
                // Each chosen sum adds its tuple count. A non-numeric item throws
                // NumberFormatException, which algorithmResolve receives wrapped.
                totalNums += combToNums(Integer.parseInt(item), n, min, max, isRepeat);
            }
            ol.totalNums = totalNums;
            ol.betInfo = StringUtil.join(betInfoArray[0], "|");
        }

        /**
         * With repeat, ordered tuples are counted: sum 1 over three digits from 0 to 9 gives 100,
         * 010 and 001, so 3. Without repeat, tuples are deduplicated as sorted strings, so the
         * same sum gives only "001".
         */
        private int combToNums(int num, int n, int min, int max, boolean isRepeat) {
            if (isRepeat) {
                return combToNumsCaculateRepeat(num, n, min, max, new Integer[0], 0);
            } else {
                List<String> numStrs = new ArrayList<>();
                combToNumsCaculateNoRepate(num, n, min, max, new Integer[0], 0, numStrs);
                return numStrs.size();
            }
        }

        /**
         * True also for an empty array. So with n = 1, every single value counts as all-equal and
         * the no-repeat count is 0.
         */
        private boolean isSameNum(Integer[] arr, int num) {
            for (Integer item : arr) {
                if (item != num) {
                    return false;
                }
            }
            return true;
        }

        // 可选重复，排除豹子
        private void combToNumsCaculateNoRepate(int num, int n, int min, int max, Integer[] initNum, int total, List<String> numStrs) {
            // Recurses one level per digit, carrying the digits picked so far in initNum and their
            // sum in total. The last level checks whether the sum hits num.
            for (int i = min; i <= max; i++) {
                if (n - 1 > 0) {
                    combToNumsCaculateNoRepate(num, n - 1, min, max, ArrayUtil.add(Integer.class, initNum, i), i + total, numStrs);
                } else {
                    if (total + i == num && !isSameNum(initNum, i)) {
                        // 排序
                        String numStr = StringUtil.join(Stream.of(ArrayUtil.add(Integer.class, initNum, i)).sorted(Integer::intValue).map(String::valueOf).collect(Collectors.toList()), "");
                        if (!numStrs.contains(numStr)) {
                            numStrs.add(numStr);
                        }
                    }
                }
            }
        }

        /**
         * Visits (max - min + 1)^n leaves, so work grows fast with n.
         */
        private int combToNumsCaculateRepeat(int num, int n, int min, int max, Integer[] initNum, int total) {
            int cnt = 0;
            for (int i = min; i <= max; i++) {
                if (n - 1 > 0) {
                    cnt += combToNumsCaculateRepeat(num, n - 1, min, max, ArrayUtil.add(Integer.class, initNum, i), i + total);
                } else {
                    if (total + i == num) {
                        cnt += 1;
                    }
                }
            }
            return cnt;
        }


        // R5
        public void R5(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            // Uses only the first row; the count is twice cNxN(count of numbers, 2).
            ol.totalNums = 2 * MathUtil.cNxN(betInfoArray[0].length, 2);
            ol.betInfo = StringUtil.join(betInfoArray[0], "|");
        }

        // R6 按位组合，跳过未选号码的位
        public void R6(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            List<String> posArray = new ArrayList<>();
            List<String> posName = new ArrayList<>();
            List<String> newBetInfoArray = new ArrayList<>();
            int totalNum = 0;
            for (int i = 0; i < betInfoArray.length; i++) {
                int itemNum = betInfoArray[i].length;
                // Empty rows are skipped but keep their index i, so poschoose names the original
                // places. Rows of 2 and 1 numbers at places 0 and 2 give totalNums 3 and poschoose
                // "0,2".
                if (itemNum == 0) {
                    continue;
                }
                totalNum += itemNum;
                newBetInfoArray.add(StringUtil.join(betInfoArray[i], ","));
                posArray.add(String.valueOf(i));
                posName.add(playConfig.sub.get(0).getAsJsonArray().get(i).getAsString());
            }
            ol.betInfo = StringUtil.join(newBetInfoArray, "|");
            ol.totalNums = totalNum;
            ol.poschoose = StringUtil.join(posArray, ",");
            ol.poschooseName = StringUtil.join(posName, ",");
        }


        /**
         * Keeps a row's original place index and name with its numbers, so filled rows remember
         * where they came from.
         */
        private class Row {
            public Row(int i, String s, String[] strings) {
                pos = i;
                name = s;
                nums = strings;
            }

            int pos;
            String name;
            String[] nums;
        }

        // R7 从已选号码的位中任取 n 个位，每位任选 k 个号码
        public void R7(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // n places are chosen from the filled rows (algorithm[1], default 0), with k numbers
            // per place (algorithm[2], default 1).
            int n = getIntParamsJson(playConfig, 0, 0);
            int k = getIntParamsJson(playConfig, 1, 1);
            String[] posNames = GsonUtil.jsonArray2StringArray(playConfig.sub.get(0));
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);

            List<Row> rowItems = new ArrayList<>();
            for (int i = 0; i < betInfoArray.length; i++) {
                if (betInfoArray[i].length > 0) {
                    rowItems.add(new Row(i, posNames[i], betInfoArray[i]));
                }
            }
            // With fewer filled rows than n, ol keeps its old betInfo and count.
            if (rowItems.size() < n) return;
            // Sums, over every n-sized set of filled rows, the product of cNxN(row size, k). For
            // rows of sizes 2, 3 and 1 with n 2, the sets are (2,3), (2,1) and (3,1).
            List<List<Row>> combineRowItems = MathUtil.combine(rowItems, n);
            int totalNum = 0;
            for (int i = 0; i < combineRowItems.size(); i++) {
                List<Row> items = combineRowItems.get(i);
                int nums = 1;
                for (Row row : items) {
                    nums *= MathUtil.cNxN(row.nums.length, k);
                }
                totalNum += nums;
            }
            List<String> betInfos = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<String> pos = new ArrayList<>();
            for (Row item : rowItems) {
                betInfos.add(StringUtil.join(item.nums, ","));
                pos.add(String.valueOf(item.pos));
                names.add(item.name);
            }

            ol.totalNums = totalNum;
            ol.betInfo = StringUtil.join(betInfos, "|");
            ol.poschoose = StringUtil.join(pos, ",");
            ol.poschooseName = StringUtil.join(names, ",");
        }

        // R8 所有号码合并后取 k 个的组合数
        public void R8(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // All rows are pooled into one list, so the same number in two rows counts twice.
            int k = getIntParamsJson(playConfig, 0, 1);
            List<String> infos = new ArrayList<>();
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            for (String[] item : betInfoArray) {
                infos.addAll(Arrays.asList(item));
            }
            ol.betInfo = StringUtil.join(infos, "|");
            ol.totalNums = MathUtil.cNxN(infos.size(), k);
        }

        // R9 每组各取一个号码，号码不重复
        public void R9(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            // Passing true makes R9Caculate skip any number already taken in an earlier row. For
            // "1,2|2,3" the picks are 1-2, 1-3 and 2-3, skipping 2-2, which gives 3.
            int totalNum = R9Caculate(0, betInfoArray, new String[]{}, true);
            ol.totalNums = totalNum;
        }

        /**
         * Walks one row per recursion level, carrying the picks so far in initVal, and counts one
         * for each complete path.
         */
        private int R9Caculate(int n, String[][] betInfoArray, String[] initVal, boolean isRepeat) {
            String[] nums = betInfoArray[n];
            int cnt = 0;

            for (String item : nums) {
                if (!isRepeat || !ArrayUtil.isContain(initVal, item)) {
                    if (n < betInfoArray.length - 1) {
                        cnt += R9Caculate(n + 1, betInfoArray, ArrayUtil.add(String.class, initVal, item), isRepeat);
                    } else {
                        cnt += 1;
                    }
                }
            }
            return cnt;
        }

        // R10
        public void R10(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            String[][] betInfoArray = parseBetInfo2Array(ol.betInfo);
            // One bet per entry of the first row; the other rows are ignored.
            ol.totalNums = betInfoArray[0].length;
            ol.betInfo = StringUtil.join(betInfoArray[0], ",");
            // A boolean at algorithm[2] sets isIncludeDraw; any other value leaves it false.
            ol.isIncludeDraw = getBooleanParamsJson(playConfig, 1, false);
        }

        // R11
        public void R11(OfficialPlayConfig playConfig, OfficialBetContent ol, int userCodeType) {
            // Counts the comma-separated entries and leaves betInfo as given.
            int betNum = StringUtil.split(ol.betInfo, ",").length;
            ol.totalNums = betNum;
            ol.isIncludeDraw = true;
        }

        // 数组类型的betInfo 转二维数组
        private String[][] parseBetInfo2Array(String betInfo) {
            // "|" separates rows and "," separates numbers, so "1,2|3" becomes [[1,2],[3]].
            String[] betInfoArray1D = StringUtil.split(betInfo, "|");
            String[][] betInfoArray2D = new String[betInfoArray1D.length][];
            for (int i = 0; i < betInfoArray1D.length; i++) {
                betInfoArray2D[i] = StringUtil.split(betInfoArray1D[i], ",");
            }
            return betInfoArray2D;
        }

        // 获取算法的整型参数
        private int getIntParamsJson(OfficialPlayConfig playConfig, int i, int def) {
            JsonArray as = playConfig.algorithm;
            // Parameter i lives at algorithm[i + 1], because algorithm[0] holds the name; i = -1
            // reads algorithm[0] itself. Missing or non-numeric values give def.
            if (i + 1 < as.size()) {
                JsonElement item = as.get(i + 1);
                if (GsonUtil.isNumberJsonElement(item)) {
                    return item.getAsInt();
                }
            }
            return def;
        }

        // 获取算法的字符串参数
        private String getStringParamsJson(OfficialPlayConfig playConfig, int i, String def) {
            JsonArray as = playConfig.algorithm;
            if (i + 1 < as.size()) {
                JsonElement item = as.get(i + 1);
                // Unlike the other two readers, this one does no type check, so a JSON array or
                // object at that slot makes getAsString throw.
                return item.getAsString();
            }
            return def;
        }


        // 获取算法的布尔参数
        private boolean getBooleanParamsJson(OfficialPlayConfig playConfig, int i, boolean def) {
            JsonArray as = playConfig.algorithm;
            if (i + 1 < as.size()) {
                JsonElement item = as.get(i + 1);
                // Only a JSON boolean is read; any other present value falls back to def.
                if (GsonUtil.isBooleanJsonElement(item)) {
                    return item.getAsBoolean();
                }
            }
            return def;
        }

    }
}
