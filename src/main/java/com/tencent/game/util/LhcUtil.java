/*
 * Maps a lottery number to a Chinese zodiac animal based on the lunar year of a given "yyyy-MM-dd
 * HH:mm:ss" time. The lunar year comes from LunarSolarConverter. If it equals the current
 * Gregorian year, one cached ordering is used; any other year uses a second cache. Each ordering
 * starts at that year's animal and runs backwards through the twelve.
 */
package com.tencent.game.util;

import com.tencent.game.cp.activity.LunarSolarConverter;
import com.tencent.game.cp.activity.Solar;
import com.tencent.game.util.stream.Stream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LhcUtil {
    private volatile static LhcUtil INSTANCE;

    private final String[] SX = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * This is cleared by clear(). lastLhcSxList is not cleared there and keeps whichever year it
     * was built for first.
     */
    private List<String> lhcSxList = new ArrayList<>();

    private List<String> lastLhcSxList = new ArrayList<>();

    private Map<String, List<String>> map = new HashMap<>();

    //根据当前时间获取农历，是否跟上一年是否相同，赛选出对应的生肖属相出来
    public String getLhcZodiac(String dateTime, String num) {
        List<String> list = new ArrayList<>();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            // getNongli returns 0 on a parse error, so a bad date takes the other-year branch.
            // createLhcSx then throws, and the method returns "-".
            if (("" + getNongli(dateTime)).equals(format.format(new Date()))) {//今年
                if (lhcSxList == null || lhcSxList.size() == 0) lhcSxList = createLhcSx(dateTime);
                list = lhcSxList;
            } else {//上一年
                if (lastLhcSxList == null || lastLhcSxList.size() == 0) {
                    lastLhcSxList = createLhcSx(dateTime);
                }
                list = lastLhcSxList;
            }
        } catch (Exception e) {
            return "-";
        }
        // num must parse to 1 or more. Numbers repeat every 12, so 13 maps to the same animal as
        // 1. A non-numeric num throws NumberFormatException out of this method.
        int index = (Integer.parseInt(num) - 1) % 12;
        return list.get(index);
    }

    public List<String> createLhcSx(String dateTime) throws Exception {
        String[] sxOrder = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        List<String> lhcSxList = new ArrayList<>();

        LunarSolarConverter converter = new LunarSolarConverter();
        Solar solar = new Solar();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A string that does not match the pattern throws ParseException here, before the Solar
        // fields are set.
        Date date = inFormat.parse(dateTime);
        calendar.setTime(date);
        if (dateTime.contains(" ")) {
            String[] dateSplit = dateTime.split(" ");
            if (dateSplit[0].contains("-")) {
                solar.solarYear = Integer.parseInt(dateSplit[0].split("-")[0]);
                solar.solarMonth = Integer.parseInt(dateSplit[0].split("-")[1]);
                solar.solarDay = Integer.parseInt(dateSplit[0].split("-")[2]);
            }
        }
        // The lunar year's offset from 1924, taken mod 12, picks the split point. For example,
        // 2024 gives 100 % 12 = 4.
        int index = (LunarSolarConverter.SolarToLunar(solar).lunarYear - 1924) % 12;
        // For index 4 the head is 鼠牛虎兔龙. Reversed it becomes 龙兔虎牛鼠, and the tail 蛇 to 猪 reversed
        // becomes 猪狗鸡猴羊马蛇. Number 1 therefore maps to 龙, 2 to 兔, and 6 to 猪.
        List<String> asList1 = Arrays.asList(sxOrder).subList(0, index + 1);
        Collections.reverse(asList1);
        // reverse writes through to the local sxOrder array. The tail range does not overlap the
        // reversed head, so it still holds its original order.
        List<String> asList2 = Arrays.asList(sxOrder).subList(index + 1, 12);
        Collections.reverse(asList2);
        Stream.of(asList1).forEach(s -> lhcSxList.add(s));
        Stream.of(asList2).forEach(s -> lhcSxList.add(s));
        return lhcSxList;
    }

    public void clear() {
        lhcSxList.clear();
    }

    /**
     * Returns 0 when dateTime cannot be parsed. The Solar fields are filled only when the date
     * part contains "-".
     */
    private int getNongli(String dateTime) {
        int curLunarYear = 0;
        try {
            LunarSolarConverter converter = new LunarSolarConverter();
            Solar solar = new Solar();
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            Date d1 = inFormat.parse(dateTime);
            calendar.setTime(d1);
            if (dateTime.contains(" ")) {
                String[] dateSplit = dateTime.split(" ");
                if (dateSplit[0].contains("-")) {
                    solar.solarYear = Integer.parseInt(dateSplit[0].split("-")[0]);
                    solar.solarMonth = Integer.parseInt(dateSplit[0].split("-")[1]);
                    solar.solarDay = Integer.parseInt(dateSplit[0].split("-")[2]);
                }
            }
            curLunarYear = LunarSolarConverter.SolarToLunar(solar).lunarYear;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return curLunarYear;
    }
}
