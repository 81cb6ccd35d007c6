/*
 * One ZSChineseCalendar holds the date. Each wheel move goes through onPicked, which turns the
 * three wheel positions into a new date, rebuilds every wheel through refresh and then tells the
 * listener. The wheels hold plain positions from 1 with text labels, so the same three pickers
 * serve both modes. refresh resets ranges and labels whenever the date or the mode changes,
 * because month lengths and the lunar month list differ from year to year.
 */
package com.kc.memo.sketch.ui.tool.rc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels that show a date either in the Gregorian calendar or in the Chinese
 * lunar calendar (lunar months include the leap month of the year). Whatever the mode, the date it
 * holds and reports is the Gregorian day.
 */
public class GregorianLunarCalendarDialog extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }

    public static class CalendarData {
        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        /** The chosen Gregorian day. */
        public Calendar getCalendar() {
            return calendar;
        }
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Starts at the current moment, so the wheels show today until init is called.
     */
    private ZSChineseCalendar calendar = new ZSChineseCalendar(Calendar.getInstance());
    /**
     * Picks which branch of onPicked and refresh reads the wheels; the held date itself is always
     * Gregorian.
     */
    private boolean gregorian = true;
    private OnDateChangedListener listener;

    public GregorianLunarCalendarDialog(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Year, month and day wheels sit left to right, each given an equal share of the width.
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> onPicked(picker));
        monthPicker.setOnValueChangedListener((picker, oldValue, newValue) -> onPicked(picker));
        dayPicker.setOnValueChangedListener((picker, oldValue, newValue) -> onPicked(picker));
        refresh();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // The wheels stop at their ends, so scrolling past the last year does not jump back to the
        // first.
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void init(Calendar calendar) {
        init(calendar, true);
    }

    /** Shows the day of the given calendar, in Gregorian or in lunar form. */
    public void init(Calendar calendar, boolean isGregorian) {
        // Wraps a new calendar set to the same moment, so later wheel moves do not change the
        // caller's Calendar.
        this.calendar = new ZSChineseCalendar(calendar);
        this.gregorian = isGregorian;
        refresh();
    }

    /**
     * Switching mode keeps the held day and only relabels the wheels.
     */
    public void toGregorianMode() {
        gregorian = true;
        refresh();
    }

    public void toLunarMode() {
        gregorian = false;
        refresh();
    }

    /**
     * Hiding the year wheel leaves the held year as it is.
     */
    public void setNumberPickerYearVisibility(int visibility) {
        yearPicker.setVisibility(visibility);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public CalendarData getCalendarData() {
        // Wraps the held calendar itself, so later wheel moves change what an earlier CalendarData
        // reports; only init swaps in a new object.
        return new CalendarData(calendar);
    }

    /** Moves to the date the wheels now show and tells the listener. */
    private void onPicked(NumberPicker changed) {
        // Year positions count from 1 at MIN_YEAR, so position 124 gives 1901 + 124 - 1 = 2024.
        int year = ZSChineseCalendar.MIN_YEAR + yearPicker.getValue() - 1;
        if (gregorian) {
            int month = monthPicker.getValue();
            // The day wheel still shows the old day until refresh, so it is cut to the month's
            // length: Jan 31 moved to February 2023 gives min(31, 28) = 28.
            int day = Math.min(dayPicker.getValue(), daysInGregorianMonth(year, month));
            // Only the date fields change; the time of day stays.
            calendar.set(year, month - 1, day);
        } else {
            // Month and leap flag start from the held date; only a move of the month wheel
            // recomputes them from its position.
            int month = calendar.getChineseMonth();
            boolean leap = calendar.isLeapMonth();
            if (changed == monthPicker) {
                int leapOf = ZSChineseCalendar.leapMonth(year);
                int index = monthPicker.getValue();
                // In a year whose leap month follows the 4th, the list reads 正 二 三 四 闰四 五 and so
                // on: position 5 gives leap 4th month, position 6 gives month 5 and position 3
                // gives month 3.
                leap = leapOf != 0 && index == leapOf + 1;
                month = leapOf != 0 && index > leapOf ? index - 1 : index;
            } else if (leap && ZSChineseCalendar.leapMonth(year) != month) {
                leap = false;
            }
            // Lunar months have 29 or 30 days, so a day 30 is cut to 29 when the new month is
            // short.
            int day = Math.min(dayPicker.getValue(), ZSChineseCalendar.daysInMonth(year, month, leap));
            calendar.setChineseDate(year, month, leap, day);
        }
        // Rebuilds before notifying, so the wheels already match the date the listener receives.
        refresh();
        if (listener != null) {
            listener.onDateChanged(getCalendarData());
        }
    }

    /** Fills the wheels from the held date in the current mode. */
    private void refresh() {
        if (gregorian) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String[] months = new String[12];
            // Twelve labels 1月 to 12月, so the month position equals the month number.
            for (int m = 1; m <= 12; m++) months[m - 1] = m + "月";
            String[] days = new String[daysInGregorianMonth(year, month)];
            for (int d = 1; d <= days.length; d++) days[d - 1] = d + "日";
            // Position 1 is MIN_YEAR, matching the offset onPicked subtracts.
            fill(yearPicker, years(), year - ZSChineseCalendar.MIN_YEAR + 1);
            fill(monthPicker, months, month);
            fill(dayPicker, days, calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // Uses the lunar year, which for days before the lunar new year is one less than the
            // Gregorian year.
            int year = calendar.getChineseYear();
            int leapOf = ZSChineseCalendar.leapMonth(year);
            // A year with a leap month gets 13 labels; the leap month's label follows the month it
            // repeats.
            String[] months = new String[leapOf == 0 ? 12 : 13];
            int index = 0;
            for (int m = 1; m <= 12; m++) {
                months[index++] = ZSChineseCalendar.monthName(m, false);
                if (m == leapOf) months[index++] = ZSChineseCalendar.monthName(m, true);
            }
            int month = calendar.getChineseMonth();
            boolean leap = calendar.isLeapMonth();
            // Months after the leap month, and the leap month itself, sit one position further on:
            // leap 4th month gives 5 and month 5 gives 6 when the leap follows the 4th.
            int monthIndex = leapOf != 0 && (month > leapOf || leap) ? month + 1 : month;
            String[] days = new String[ZSChineseCalendar.daysInMonth(year, month, leap)];
            for (int d = 1; d <= days.length; d++) days[d - 1] = ZSChineseCalendar.dayName(d);
            fill(yearPicker, years(), year - ZSChineseCalendar.MIN_YEAR + 1);
            fill(monthPicker, months, monthIndex);
            fill(dayPicker, days, calendar.getChineseDay());
        }
    }

    /**
     * One label per year from 1901 to 2099, that is 199 labels.
     */
    private static String[] years() {
        String[] years = new String[ZSChineseCalendar.MAX_YEAR - ZSChineseCalendar.MIN_YEAR + 1];
        for (int i = 0; i < years.length; i++) years[i] = (ZSChineseCalendar.MIN_YEAR + i) + "年";
        return years;
    }

    /** Shows the labels as values 1..n (years are offset from MIN_YEAR) and picks one. */
    private void fill(NumberPicker picker, String[] labels, int value) {
        // Clears the old labels first, so an array that may be shorter than the new range is not
        // in use while the range changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(1);
        picker.setMaxValue(labels.length);
        picker.setDisplayedValues(labels);
        // Clamps the wanted position into 1..length, so a value past the end selects the last
        // label.
        picker.setValue(Math.max(1, Math.min(value, labels.length)));
    }

    private static int daysInGregorianMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops leftover fields, so only the given year and month decide the result: 2024
        // and 2 give 29, and 2023 and 2 give 28.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
