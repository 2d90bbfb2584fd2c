/*
 * Holds a Gregorian date as day, month (1 to 12) and year, and derives its Julian day number, day
 * of year and weekday with plain integer arithmetic. The setters keep month within 1 to 12.
 * Through clampToRange they also keep the day within the month, and the date within minDate and
 * maxDate when those are set.
 */
package unnamed;

import java.util.Calendar;

/**
 * CalendarUtil - date calculations utility
 */
 
public class CalendarUtil
{
    public int day, month, year;
    private CalendarUtil minDate = null;
    private CalendarUtil maxDate = null;

    public CalendarUtil()
    {
        final Calendar calendar;
        // Calendar.MONTH is zero-based, hence the + 1.
        this.year = (calendar = Calendar.getInstance()).get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        new CalendarUtil(this.day, this.month, this.year);
    }

    public CalendarUtil(final int day, final int month, final int year)
    {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public final int toJulianDay()
    {
        return toJulianDay(this.day, this.month, this.year);
    }

    public static int toJulianDay(final int day, final int month, final int year) {
        // Integer division truncates toward zero, so (month - 14) / 12 is -1 for months 1 and 2
        // and 0 otherwise, which counts January and February at the end of the previous year. Day
        // 1, month 1, year 2000 traces to 2483334 + 336 - 51 + 1 - 32075 = 2451545.
        final int shiftedYear = year + 4800 + (month - 14) / 12;
        final int shiftedMonth = month - 2 - 12 * ((month - 14) / 12);
        final int centuryYear = year + 4900 + (month - 14) / 12;
        return 1461 * shiftedYear / 4 + 367 * shiftedMonth / 12 - 3 * (centuryYear / 100) / 4 + day - 32075;
    }

    public static boolean isLeapYear(final int year) {
        // Century years are leap years only when divisible by 400: 1900 is not, 2000 is.
        if (year % 100 == 0) {
            return year % 400 == 0;
        }
        return year % 4 == 0;
    }

    /**
     * month is from 1 to 12; any other month gives 0.
     */
    public final int daysInMonth(final int month, final int year) {
        switch (month) {
            case 4:
            case 6:
            case 9:
            case 11: {
                return 30;
            }
            case 2: {
                return isLeapYear(year) ? 29 : 28;
            }
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12: {
                return 31;
            }
            default: {
                return 0;
            }
        }
    }

    public final int daysInCurrentMonth() {
        return this.daysInMonth(this.month, this.year);
    }

    public final int dayOfYear() {
        // Day 1 of month 3 in 2024 gives 31 + 29 + 1 = 61.
        int n = this.day;
        for (int i = 1; i < this.month; ++i) {
            n += this.daysInMonth(i, this.year);
        }
        return n;
    }

    public final int dayOfWeek() {
        // Returns 1 to 7 with 1 for Sunday: day 1, month 1, year 2000 gives (6 + 0) % 7 + 1 = 7,
        // and the next day gives 1.
        return (this.weekdayOfMonthStart() + this.day - 1) % 7 + 1;
    }

    private int weekdayOfMonthStart() {
        final int[] daysPerMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // daysPerMonth ignores leap years; the extra day is added below for months after February.
        int n = this.weekdayBase(this.year);
        for (int i = 0; i < this.month - 1; ++i) {
            n += daysPerMonth[i];
        }
        if (this.month > 2 && isLeapYear(this.year)) {
            ++n;
        }
        return n % 7;
    }

    private int weekdayBase(final int year) {
        // leapCorrection counts leap days after 1582. For 2000 it is 104 - 4 + 1 = 101, giving (5
        // + 418 + 101) % 7 = 6.
        return (5 + (year - 1582) + leapCorrection(year)) % 7;
    }

    private static int leapCorrection(final int year) {
        return (year - 1581) / 4 - (year - 1501) / 100 + (year - 1201) / 400;
    }

    public final void setDay(int day) {
        if (this.day > this.daysInCurrentMonth()) {
            this.day = this.daysInCurrentMonth();
        }
        else if (day <= 0) {
            day = 1;
        }
        this.day = day;
        // clampToRange caps a day beyond the month's length, so 31 in month 4 becomes 30.
        this.clampToRange();
    }

    public final void setMonth(int month) {
        // Out-of-range months are pulled to 1 or 12.
        if (month > 12) {
            month = 12;
        }
        else if (month <= 0) {
            month = 1;
        }
        this.month = month;
        // A day too long for the new month is shortened here: day 31 moved to month 2 of 2023
        // becomes 28.
        this.clampToRange();
    }

    public final void setYear(final int year) {
        this.year = year;
        this.clampToRange();
    }

    public final long dateKey() {
        // Orders dates: 31 slots per month and 372 per year keep the last day of one year (372y +
        // 403) below the first day of the next (372y + 404).
        return this.year * 12 * 31 + this.month * 31 + this.day;
    }

    /**
     * A date below minDate or above maxDate is replaced by that bound and returns without the day
     * check; otherwise only the day is capped at the month's length.
     */
    private void clampToRange() {
        if (this.minDate != null && this.dateKey() < this.minDate.dateKey()) {
            this.day = this.minDate.day;
            this.month = this.minDate.month;
            this.year = this.minDate.year;
            return;
        }
        if (this.maxDate != null && this.dateKey() > this.maxDate.dateKey()) {
            this.day = this.maxDate.day;
            this.month = this.maxDate.month;
            this.year = this.maxDate.year;
            return;
        }
        if (this.day > this.daysInCurrentMonth()) {
            this.day = this.daysInCurrentMonth();
        }
    }
}
