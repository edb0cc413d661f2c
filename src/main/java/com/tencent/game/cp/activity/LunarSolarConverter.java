/*
 * Converts a Gregorian date to a lunar date from one packed table entry per lunar year. dayNumber
 * turns both the date and each lunar new year into whole days since 1970-01-01 UTC, so the offset
 * into a lunar year is a plain subtraction. SolarToLunar picks the lunar year that holds the date,
 * then walks that year's month lengths until the offset falls inside a month. Dates outside the
 * table throw IllegalArgumentException.
 */
package com.tencent.game.cp.activity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历转农历（北京时间），支持 1900 年春节到 2100 年底。
 * <p>
 * LUNAR_INFO holds one entry per lunar year from 1900: bits 0-12 tell which months of the year have
 * 30 days (bit i for the i-th month of the year, a leap month in its place), bits 13-16 the month
 * a leap month follows (0 for none), bits 17 and up the day of the Gregorian year (from 0 = Jan 1)
 * on which the year begins. The table was computed from the new moons and principal solar terms
 * (moon phases and solar longitude per Meeus, Beijing time).
 */
public class LunarSolarConverter {

    /**
     * Lunar year of the table's first entry.
     */
    private static final int MIN_YEAR = 1900;

    /**
     * Indexed by lunar year minus MIN_YEAR. The range checks in SolarToLunar and newYearDay both
     * use its length.
     */
    private static final int[] LUNAR_INFO = {
            0x3d16d2, 0x620752, 0x4c0ea5, 0x38b64a, 0x5c064b, 0x440a9b, 0x309556, 0x56056a,
            0x400b59, 0x2a5752, 0x500752, 0x3adb25, 0x600b25, 0x480a4b, 0x32b2ab, 0x580aad,
            0x44056a, 0x2c4b69, 0x520da9, 0x3efd92, 0x640d92, 0x4c0d25, 0x36ba4d, 0x5c0a56,
            0x4602b6, 0x2e95b5, 0x5606d4, 0x400ea9, 0x2c5e92, 0x500e92, 0x3acd26, 0x5e052b,
            0x480a57, 0x32b2b6, 0x580b5a, 0x4406d4, 0x2e6ec9, 0x520749, 0x3cf693, 0x620a93,
            0x4c052b, 0x34ca5b, 0x5a0aad, 0x46056a, 0x309b55, 0x560ba4, 0x400b49, 0x2a5a93,
            0x500a95, 0x38f52d, 0x5e0536, 0x480aad, 0x34b5aa, 0x5805b2, 0x420da5, 0x2e7d4a,
            0x540d4a, 0x3d0a95, 0x600a97, 0x4c0556, 0x36cab5, 0x5a0ad5, 0x4606d2, 0x308ea5,
            0x560ea5, 0x40064a, 0x286c97, 0x4e0a9b, 0x3af55a, 0x5e056a, 0x480b69, 0x34b752,
            0x5a0b52, 0x420b25, 0x2c964b, 0x520a4b, 0x3d14ab, 0x6002ad, 0x4a056d, 0x36cb69,
            0x5c0da9, 0x460d92, 0x309d25, 0x560d25, 0x415a4d, 0x640a56, 0x4e02b6, 0x38c5b5,
            0x5e06d5, 0x480ea9, 0x34be92, 0x5a0e92, 0x440d26, 0x2c6a56, 0x500a57, 0x3d14d6,
            0x62035a, 0x4a06d5, 0x36b6c9, 0x5c0749, 0x460693, 0x2e952b, 0x54052b, 0x3e0a5b,
            0x2a555a, 0x4e056a, 0x38fb55, 0x600ba4, 0x4a0b49, 0x32ba93, 0x580a95, 0x42052d,
            0x2c8aad, 0x500ab5, 0x3d35aa, 0x6205d2, 0x4c0da5, 0x36dd4a, 0x5c0d4a, 0x460c95,
            0x30952e, 0x540556, 0x3e0ab5, 0x2a55b2, 0x5006d2, 0x38cea5, 0x5e0725, 0x48064b,
            0x32ac97, 0x560cab, 0x42055a, 0x2c6ad6, 0x520b69, 0x3d7752, 0x620b52, 0x4c0b25,
            0x36da4b, 0x5a0a4b, 0x4404ab, 0x2ea55b, 0x5405ad, 0x3e0b6a, 0x2a5b52, 0x500d92,
            0x3afd25, 0x5e0d25, 0x480a55, 0x32b4ad, 0x5804b6, 0x4005b5, 0x2c6daa, 0x520ec9,
            0x3f1e92, 0x620e92, 0x4c0d26, 0x36ca56, 0x5a0a57, 0x440556, 0x2e86d5, 0x540755,
            0x400749, 0x286e93, 0x4e0693, 0x38f52b, 0x5e052b, 0x460a5b, 0x32b55a, 0x58056a,
            0x420b65, 0x2c974a, 0x520b4a, 0x3d1a95, 0x620a95, 0x4a052d, 0x34caad, 0x5a0ab5,
            0x4605aa, 0x2e8ba5, 0x540da5, 0x400d4a, 0x2a7c95, 0x4e0c96, 0x38f94e, 0x5e0556,
            0x480ab5, 0x32b5b2, 0x5806d2, 0x420ea5, 0x2e8e4a, 0x50068b, 0x3b0c97, 0x6004ab,
            0x4a055b, 0x34cad6, 0x5a0b6a, 0x460752, 0x309725, 0x540b45, 0x3e0a8b, 0x28549b,
            0x4e04ab
    };

    /**
     * 农历日期
     */
    public static class Lunar {
        /**
         * The lunar year in which the date falls, which can be one less than the Gregorian year.
         */
        public int lunarYear;
        /**
         * Month 1 to 12. For a leap month, this is the number of the month it follows.
         */
        public int lunarMonth;
        /**
         * Day of the month, starting at 1.
         */
        public int lunarDay;
        /**
         * True when the date lies in the leap month that repeats lunarMonth.
         */
        public boolean isLeap;
    }

    /**
     * The Gregorian year is the first guess, and it steps back one year when the date is before
     * that year's lunar new year. Solar fields are not checked, and the lenient GregorianCalendar
     * rolls an out-of-range month or day over.
     */
    public static Lunar SolarToLunar(Solar solar) {
        long day = dayNumber(solar.solarYear, solar.solarMonth, solar.solarDay);
        int year = solar.solarYear;
        // A year past the end of the table is tried as the last table year. Years before 1900 get
        // Long.MIN_VALUE from newYearDay, so they are not stepped back and fail the check below.
        if (year - MIN_YEAR >= LUNAR_INFO.length || day < newYearDay(year)) {
            year--;
        }
        // Checked after the adjustment. For example, 1900-01-01 is before 1900's new year, becomes
        // 1899 and is rejected.
        if (year < MIN_YEAR || year - MIN_YEAR >= LUNAR_INFO.length) {
            throw new IllegalArgumentException("日期超出农历换算范围：" + solar.solarYear + "-" + solar.solarMonth + "-" + solar.solarDay);
        }
        int info = LUNAR_INFO[year - MIN_YEAR];
        // Leap month number from bits 13-16, or 0 when the year has none.
        int leapMonth = (info >> 13) & 0xf;
        int monthCount = leapMonth > 0 ? 13 : 12;
        long offset = day - newYearDay(year);
        int month = 1;
        boolean isLeap = false;
        // Example with leapMonth 4: entries i=0 to 3 are months 1 to 4. After passing month 4,
        // isLeap becomes true and month stays 4, so i=4 is the leap fourth month. Passing that
        // clears isLeap and moves on to month 5.
        for (int i = 0; i < monthCount; i++) {
            // Bit i gives the length of the i-th month in year order, with the leap month counted
            // in its place.
            int length = ((info >> i) & 1) == 1 ? 30 : 29;
            // An offset smaller than this month's length means the date lies in this month.
            if (offset < length) {
                break;
            }
            offset -= length;
            // The month after month leapMonth is its leap repeat, so month is not advanced and
            // isLeap marks it.
            if (leapMonth > 0 && month == leapMonth && !isLeap) {
                isLeap = true;
            } else {
                isLeap = false;
                month++;
            }
        }
        Lunar lunar = new Lunar();
        lunar.lunarYear = year;
        lunar.lunarMonth = month;
        // offset is 0-based within the month, so offset 0 is day 1.
        lunar.lunarDay = (int) offset + 1;
        lunar.isLeap = isLeap;
        return lunar;
    }

    /**
     * Day number of the lunar new year of the given year.
     */
    private static long newYearDay(int year) {
        if (year < MIN_YEAR || year - MIN_YEAR >= LUNAR_INFO.length) {
            return Long.MIN_VALUE;
        }
        // The shift keeps only bits 17 and up, which hold the new year's offset from January 1.
        return dayNumber(year, 1, 1) + (LUNAR_INFO[year - MIN_YEAR] >> 17);
    }

    /**
     * Days since 1970-01-01. Midnight UTC is an exact multiple of a day's milliseconds, so the
     * division is exact even for the negative values before 1970.
     */
    private static long dayNumber(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Clearing the calendar zeroes the time fields, so the result is midnight.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / 86400000L;
    }
}
