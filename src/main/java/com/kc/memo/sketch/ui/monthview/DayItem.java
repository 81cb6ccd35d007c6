/*
 * Holds the data for one cell of a month grid: its date in milliseconds, lunar and holiday labels,
 * and flags for today and for days inside the shown month. The presenter builds these in bulk, and
 * four float coordinates can be stored on a cell afterwards. Equality, hashing, printing and
 * copying all look only at the five data fields and ignore the coordinates.
 */
package com.kc.memo.sketch.ui.monthview;

import android.text.TextUtils;

public final class DayItem {
    // 日历Item日期
    public long date;
    // 日历阴历数据
    public String lunarText;
    // 日历假期数据
    public String holidayText;
    // 是否是当天
    public boolean today;
    // 是否是当月
    public boolean curMonthDay;
    /**
     * Coordinates start at zero and neither constructor sets them, so every new item or copy
     * begins without them.
     */
    public float pointLeftx = 0;
    public float pointRightx = 0;
    public float pointTopy = 0;
    public float pointBottomy = 0;

    public DayItem(long date, String lunarText, String holidayText, boolean today, boolean curMonthDay) {
        this.date = date;
        this.lunarText = lunarText;
        this.holidayText = holidayText;
        this.today = today;
        this.curMonthDay = curMonthDay;
    }

    /**
     * Mask bits blank out arguments: bit 4 replaces the holiday text with an empty string, bit 8
     * forces today to false and bit 16 forces curMonthDay to false, and other bits have no effect.
     * For example, mask 24 (8 | 16) keeps the holiday text but clears both flags.
     */
    public DayItem(long date, String lunarText, String holidayText, boolean today, boolean curMonthDay,
                   int mask) {
        this(date, lunarText, (mask & 4) != 0 ? "" : holidayText,
                (mask & 8) != 0 ? false : today, (mask & 16) != 0 ? false : curMonthDay);
    }

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final String getLunarText() {
        return this.lunarText;
    }

    public final void setLunarText(String mLunar) {
        this.lunarText = mLunar;
    }

    public final String getHolidayText() {
        return this.holidayText;
    }

    public final void setHolidayText(String mHoliday) {
        this.holidayText = mHoliday;
    }

    public final boolean isToday() {
        return this.today;
    }

    public final void setToday(boolean mToday) {
        this.today = mToday;
    }

    public final boolean isCurMonthDay() {
        return this.curMonthDay;
    }

    public final void setCurMonthDay(boolean mCurMonthDay) {
        this.curMonthDay = mCurMonthDay;
    }

    /**
     * The boxed Float is unboxed on assignment, so passing null throws NullPointerException.
     */
    public final void setLeftPointx(Float leftx) {
        pointLeftx = leftx;
    }

    public final float getLeftPointx(){
        return pointLeftx;
    }

    public final void setRightPointx(Float rightx) {
        pointRightx = rightx;
    }

    public final float getRightPointx(){
        return pointRightx;
    }

    public final void setPointTopy(float Topy) {
        pointTopy = Topy;
    }

    public final float getPointTopy(){
        return pointTopy;
    }

    public final void setPointBottomy(float Bottomy) {
        pointBottomy = Bottomy;
    }

    public final float getPointBottomy(){
        return pointBottomy;
    }

    /**
     * Returns the same field as isCurMonthDay, and the four getters after it return the same
     * fields as getDate, getHolidayText, getLunarText and isToday in turn.
     */
    public final boolean isCurrentMonth() {
        return this.curMonthDay;
    }

    public final long getDateMillis() {
        return this.date;
    }

    public final String getHolidayLabel() {
        return this.holidayText;
    }

    public final String getLunarLabel() {
        return this.lunarText;
    }

    public final boolean isTodayFlag() {
        return this.today;
    }

    /**
     * Builds the new item through the five-argument constructor, so this item's point coordinates
     * are not carried over.
     */
    public final DayItem copy(long date, String lunar, String holiday, boolean today, boolean isCurrent) {
        return new DayItem(date, lunar, holiday, today, isCurrent);
    }

    /**
     * Each set mask bit replaces the passed argument with the item's own value: 1 date, 2
     * lunarText, 4 holidayText, 8 today, 16 curMonthDay. With mask 6, lunarText and holidayText
     * come from the item and the rest from the arguments. The marker is not read.
     */
    public static DayItem copy$default(DayItem item, long date, String lunarText, String holidayText, boolean today, boolean curMonthDay, int mask, Object marker) {
        if ((mask & 1) != 0) {
            date = item.date;
        }

        if ((mask & 2) != 0) {
            lunarText = item.lunarText;
        }

        if ((mask & 4) != 0) {
            holidayText = item.holidayText;
        }

        if ((mask & 8) != 0) {
            today = item.today;
        }

        if ((mask & 16) != 0) {
            curMonthDay = item.curMonthDay;
        }

        return item.copy(date, lunarText, holidayText, today, curMonthDay);
    }

    @Override
    public String toString() {
        return "ItemMonthViewDay(date=" + this.date + ", lunarText=" + this.lunarText + ", holidayText=" + this.holidayText + ", today=" + this.today + ", curMonthDay=" + this.curMonthDay + ")";
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit date into an int by XOR-ing its high and low halves, then mixes in each
        // field with multiplier 31. Null strings add 0, which agrees with equals, since it treats
        // two null labels as equal.
        int result = (int) (this.date ^ this.date >>> 32);
        result = result * 31 + (this.lunarText != null ? this.lunarText.hashCode() : 0);
        result = result * 31 + (this.holidayText != null ? this.holidayText.hashCode() : 0);
        result = result * 31 + (this.today ? 1 : 0);
        result = result * 31 + (this.curMonthDay ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DayItem)) {
            return false;
        } else {
            DayItem other = (DayItem)o;
            if (this.date != other.date) {
                return false;
            } else if (!TextUtils.equals(this.lunarText,other.lunarText)) {
                return false;
            } else if (!TextUtils.equals(this.holidayText,other.holidayText)) {
                return false;
            } else if (this.today != other.today) {
                return false;
            } else {
                return this.curMonthDay == other.curMonthDay;
            }
        }
    }

}
