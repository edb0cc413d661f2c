/*
 * Static text helpers for hashing, literal split and join, regex replacement and search, HTML,
 * decimal trimming, dates, draw numbers, base64 images, bank cards and password checks. The date
 * methods share one parser that tries date-time first and then date only, always with
 * Locale.CHINA. Unreadable input gives "", "0" or 0 instead of an exception. Every card helper
 * first strips whitespace through getRealBankCard.
 */
package com.tencent.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串、日期格式化等工具
 */
public class StringUtil {

    /**
     * parseDate tries these patterns in this order. The longer one must come first, because the
     * date-only pattern would also accept the start of a full timestamp and silently drop the
     * time.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * 正则替换时的回调：source 为原字符串，match 为本次匹配到的内容，index 为第几个匹配（从 0 开始），返回替换后的内容
     */
    public interface Replacer {
        String replace(String source, String match, int index);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 32 位小写十六进制 MD5（UTF-8），null 按空串计算
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first. The masks turn the signed
                // byte into 0 to 15, so a byte of -1 yields "ff".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 按分隔符原样（非正则）拆分，保留末尾的空串；分隔符为空串时拆成单个字符。
     * 例：split("1|2|", "|") = ["1", "2", ""]，split("123", "") = ["1", "2", "3"]
     */
    public static String[] split(String str, String separator) {
        // Null or empty input gives an empty array rather than [""].
        if (isEmpty(str)) {
            return new String[0];
        }
        if (isEmpty(separator)) {
            String[] chars = new String[str.length()];
            for (int i = 0; i < str.length(); i++) {
                chars[i] = String.valueOf(str.charAt(i));
            }
            return chars;
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        // Each search resumes after the separator just found, so matches never overlap:
        // split("a||b", "|") gives a, "", b.
        while ((index = str.indexOf(separator, start)) >= 0) {
            parts.add(str.substring(start, index));
            start = index + separator.length();
        }
        // The rest after the last separator is always added, which is why a trailing separator
        // yields a final empty string.
        parts.add(str.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items == null) {
            return "";
        }
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }

    public static <T> String join(T[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }

    /**
     * 用回调的返回值依次替换每个正则匹配
     */
    public static String replace(String source, String regex, Replacer replacer) {
        Matcher matcher = Pattern.compile(regex).matcher(source);
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            String replacement = replacer.replace(source, matcher.group(), index++);
            // quoteReplacement makes "$" and "\" in the callback's text literal, and a null return
            // deletes the match.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement == null ? "" : replacement));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * 所有正则匹配的内容
     */
    public static List<String> findAll(String source, String regex) {
        List<String> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        Matcher matcher = Pattern.compile(regex).matcher(source);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * 整串是否匹配正则
     */
    public static boolean matcher(String str, String regex) {
        // matches() needs the whole string to fit, so matcher("a1", "\\d") is false. A null string
        // also gives false.
        return str != null && Pattern.compile(regex).matcher(str).matches();
    }

    @SuppressWarnings("deprecation")
    public static Spanned makeHtml(String html) {
        String source = html == null ? "" : html;
        // From API 24 the flag form is used; FROM_HTML_MODE_LEGACY keeps the behaviour of the
        // one-argument call used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * 去掉小数末尾多余的 0 和小数点："12.50" -> "12.5"，"3.00" -> "3"
     */
    public static String subZeroAndDot(String number) {
        if (number == null) {
            return "";
        }
        // The dot must follow at least one digit and the whole text must be a plain decimal. So
        // "100", ".5" and "1e5" are left untouched, and "100" never loses its zeros.
        if (number.indexOf('.') > 0 && number.matches("-?\\d+\\.\\d*")) {
            number = number.replaceAll("0+$", "");
            number = number.replaceAll("\\.$", "");
        }
        return number;
    }

    public static String getStringDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // SimpleDateFormat holds mutable state, so a fresh instance per call lets this run from
        // any thread.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getStringDate(long millis, String pattern) {
        return getStringDate(new Date(millis), pattern);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getSSStringDate(Date date) {
        return getStringDate(date, DATE_TIME);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（或 yyyy-MM-dd）转成另一种格式，无法解析时原样返回
     */
    public static String getFormatDate(String date, String pattern) {
        Date parsed = parseDate(date);
        return parsed == null ? (date == null ? "" : date) : getStringDate(parsed, pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 对应的毫秒数（字符串），无法解析时为 "0"
     */
    public static String getTime(String date) {
        Date parsed = parseDate(date);
        return String.valueOf(parsed == null ? 0L : parsed.getTime());
    }

    /**
     * 给定日期（yyyy-MM-dd）距今天的天数，今天为 0，无法解析时为 0
     */
    public static int getSubtractionDate(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return 0;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(parsed);
        // Both dates are moved to midnight, so the result counts calendar days whatever the time
        // of day: yesterday gives 1, a future date a negative number.
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        // Rounding absorbs an hour gained or lost by a daylight-saving change between the two
        // midnights.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String value = date.trim();
        // The first pattern that parses wins. A failing pattern's exception is ignored and the
        // next pattern is tried.
        for (String pattern : new String[]{DATE_TIME, DATE}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 开奖号码 "1,2,3" 转成 int 数组，非数字的项为 0
     */
    public static int[] parse2IntArray(String openNum) {
        if (TextUtils.isEmpty(openNum)) {
            return new int[0];
        }
        // String.split drops trailing empty items, so "1,2," gives two numbers. An inner empty
        // item fails to parse and becomes 0, so "1,,2" gives 1, 0, 2.
        String[] parts = openNum.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                result[i] = 0;
            }
        }
        return result;
    }

    /**
     * base64 图片（可带 data:image/...;base64, 前缀）转 Bitmap，失败返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            // Skipping past the seven characters of "base64," removes any data-URL prefix. Text
            // without it is decoded whole.
            data = data.substring(comma + 7);
        }
        try {
            // Malformed base64 throws IllegalArgumentException, caught below. Valid bytes that are
            // not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 银行卡号每 4 位加一个空格
     */
    public static String formatBankCard(String cardNo) {
        String digits = getRealBankCard(cardNo);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every fourth digit except the first: "6222021234" becomes "6222
            // 0212 34".
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    /**
     * 去掉卡号中的空格
     */
    public static String getRealBankCard(String cardNo) {
        return cardNo == null ? "" : cardNo.replaceAll("\\s", "");
    }

    /**
     * 卡号只显示前 4 位和后 4 位：6222 **** **** 1234
     */
    public static String maskBankCard(String cardNo) {
        String digits = getRealBankCard(cardNo);
        // Numbers of eight digits or fewer are returned in full, since there is nothing between
        // the first four and the last four to hide.
        if (digits.length() <= 8) {
            return digits;
        }
        return digits.substring(0, 4) + " **** **** " + digits.substring(digits.length() - 4);
    }

    /**
     * 密码须为 6-16 位且同时包含字母和数字（allowSimple 为 true 时只校验长度），不符合时提示并返回 false
     */
    public static boolean checkPasswordComplexity(Context context, String password, boolean allowSimple) {
        String message = null;
        // Checks run in order and only the first failure is reported: length, then the letter and
        // digit mix, then printable ASCII.
        if (password == null || password.length() < 6 || password.length() > 16) {
            message = "密码长度为6-16位";
        } else if (!allowSimple && !(password.matches(".*[a-zA-Z].*") && password.matches(".*\\d.*"))) {
            message = "密码必须同时包含字母和数字";
        } else if (!password.matches("[\\x21-\\x7e]+")) {
            message = "密码不能包含空格或中文";
        }
        if (message != null) {
            if (context != null) {
                ToastUtils.showShortToast(context, message);
            } else {
                AppUtil.showShortToast(message);
            }
            return false;
        }
        return true;
    }
}
