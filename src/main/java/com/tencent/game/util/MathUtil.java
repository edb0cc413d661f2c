/*
 * Number helpers for counting, random picks, listing combinations and turning doubles into fixed
 * decimal strings. The formatting methods all pass through the private scale step. It maps NaN and
 * infinity to zero and converts through the double's shortest decimal text, so 12.345 rounds as
 * written and not as its binary value.
 */
package com.tencent.game.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 金额、组合数等计算
 */
public class MathUtil {

    private static final Random RANDOM = new Random();

    /**
     * 组合数 C(n, k)，k 不在 [0, n] 内时为 0
     */
    public static int cNxN(int n, int k) {
        if (k < 0 || n < 0 || k > n) {
            return 0;
        }
        // Using the smaller of k and n-k shortens the loop: C(5,3) runs as C(5,2).
        k = Math.min(k, n - k);
        long result = 1;
        for (int i = 1; i <= k; i++) {
            // Each step multiplies before dividing, and the running product is always a binomial
            // coefficient, so the division is exact. For C(5,2): 1*4/1=4, then 4*5/2=10.
            result = result * (n - k + i) / i;
        }
        return (int) result;
    }

    /**
     * [min, max] 内的随机整数（含两端）
     */
    public static int random(int min, int max) {
        // Reversed bounds are swapped, so random(5, 2) still picks from 2 to 5.
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * 从 items 中取 k 个的所有组合，保持原顺序，例如 [a,b,c] 取 2 个：[a,b] [a,c] [b,c]
     */
    public static <T> List<List<T>> combine(List<T> items, int k) {
        List<List<T>> result = new ArrayList<>();
        if (items == null || k <= 0 || k > items.size()) {
            return result;
        }
        combine(items, k, 0, new ArrayList<>(), result);
        return result;
    }

    public static <T> List<List<T>> combine(T[] items, int k) {
        return combine(items == null ? null : Arrays.asList(items), k);
    }

    private static <T> void combine(List<T> items, int k, int start, List<T> current, List<List<T>> result) {
        if (current.size() == k) {
            result.add(new ArrayList<>(current));
            return;
        }
        // The upper bound leaves enough items after i to fill the rest of the combination, so
        // branches that could never reach k items are never explored.
        for (int i = start; i <= items.size() - (k - current.size()); i++) {
            current.add(items.get(i));
            combine(items, k, i + 1, current, result);
            // Removing the last item restores current for the next i. Finished combinations are
            // stored as copies because current keeps changing.
            current.remove(current.size() - 1);
        }
    }

    /**
     * 金额保留两位小数（四舍五入），如 12.345 -> "12.35"，3 -> "3.00"
     */
    public static String moneyFix(double money) {
        return scale(money, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 赔率最多保留三位小数（舍去），去掉末尾的 0，如 1.9856 -> "1.985"，2.000 -> "2"
     */
    public static String oddFix(double odds) {
        BigDecimal value = scale(odds, 3, BigDecimal.ROUND_DOWN).stripTrailingZeros();
        // stripTrailingZeros turns 100.000 into 1E+2 with a negative scale. Resetting the scale to
        // 0 makes toPlainString give "100".
        if (value.scale() < 0) {
            value = value.setScale(0);
        }
        return value.toPlainString();
    }

    /**
     * 截取到 digits 位小数（不进位，返点不会超过上限），如 doubleTrans(3.19, 1) -> "3.1"
     */
    public static String doubleTrans(double value, int digits) {
        return scale(value, digits, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /**
     * 固定 digits 位小数显示（四舍五入），如 formatDecimal(12.5, 2) -> "12.50"
     */
    public static String formatDecimal(double value, int digits) {
        return scale(value, digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal scale(double value, int digits, int roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, roundingMode);
    }
}
