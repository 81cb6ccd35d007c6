package com.kc.memo.sketch.ui.tool.rc.widget;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Gregorian calendar that also tells the Chinese lunar date of its day. Its own fields stay
 * Gregorian; the lunar year, month (with the leap flag) and day are worked out from the month
 * table below, which covers the lunar years 1900 to 2100.
 */
public final class ZSChineseCalendar extends GregorianCalendar {

    public static final int MIN_YEAR = 1901;
    public static final int MAX_YEAR = 2099;

    /**
     * One entry per lunar year from 1900: bits 0-3 hold the leap month (0 = none), bits 4-15 tell
     * for months 12 down to 1 whether they have 30 days (set) or 29, and bit 16 whether the leap
     * month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    private static final String[] MONTH_NAMES =
            {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** Epoch day of 1900-01-31, which is lunar 1900, first month, first day. */
    private static final long BASE_EPOCH_DAY = epochDay(1900, 1, 31);

    private int chineseYear;
    private int chineseMonth;
    private boolean leapMonth;
    private int chineseDay;

    public ZSChineseCalendar(Calendar calendar) {
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /** The day of the given lunar date, at the current time of day. */
    public ZSChineseCalendar(int chineseYear, int chineseMonth, boolean leap, int chineseDay) {
        setChineseDate(chineseYear, chineseMonth, leap, chineseDay);
    }

    /** Moves to the given lunar date, keeping the time of day. */
    public void setChineseDate(int year, int month, boolean leap, int day) {
        long offset = 0;
        for (int y = 1900; y < year; y++) {
            offset += daysInYear(y);
        }
        int leapOf = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += daysInMonth(year, m, false);
            if (m == leapOf) {
                offset += daysInMonth(year, m, true);
            }
        }
        if (leap && month == leapOf) {
            offset += daysInMonth(year, month, false);
        }
        offset += day - 1;
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis((BASE_EPOCH_DAY + offset) * 86400000L);
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    public int getChineseYear() {
        computeChinese();
        return chineseYear;
    }

    /** 1 to 12; see {@link #isLeapMonth()} for the leap month that follows a month. */
    public int getChineseMonth() {
        computeChinese();
        return chineseMonth;
    }

    public boolean isLeapMonth() {
        computeChinese();
        return leapMonth;
    }

    public int getChineseDay() {
        computeChinese();
        return chineseDay;
    }

    /** "正月", "闰四月", "腊月". */
    public String getChineseMonthName() {
        computeChinese();
        return monthName(chineseMonth, leapMonth);
    }

    /** "初一", "十五", "廿三", "三十". */
    public String getChineseDayName() {
        computeChinese();
        return dayName(chineseDay);
    }

    public static String monthName(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
    }

    public static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        String[] tens = {"初", "十", "廿"};
        return tens[day / 10] + DIGITS[day % 10 - 1];
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    public static int daysInMonth(int year, int month, boolean leap) {
        int info = LUNAR_INFO[year - 1900];
        if (leap) {
            return (info & 0x10000) != 0 ? 30 : 29;
        }
        return (info & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int daysInYear(int year) {
        int days = leapMonth(year) == 0 ? 0 : daysInMonth(year, leapMonth(year), true);
        for (int m = 1; m <= 12; m++) {
            days += daysInMonth(year, m, false);
        }
        return days;
    }

    private static long epochDay(int year, int month, int day) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        return utc.getTimeInMillis() / 86400000L; // midnight UTC: an exact multiple
    }

    private void computeChinese() {
        long offset = epochDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)) - BASE_EPOCH_DAY;
        int year = 1900;
        while (year < 2100 && offset >= daysInYear(year)) {
            offset -= daysInYear(year);
            year++;
        }
        int leapOf = leapMonth(year);
        int month = 1;
        boolean leap = false;
        while (month <= 12) {
            int days = daysInMonth(year, month, leap);
            if (offset < days) break;
            offset -= days;
            if (!leap && month == leapOf) {
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        chineseYear = year;
        chineseMonth = month;
        leapMonth = leap;
        chineseDay = (int) offset + 1;
    }
}
