package com.tencent.mtt.external.story.model;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Dates of the story albums: parsing, days, and the holidays the holiday albums are made for. */
public class StoryUtils {
    private static final StoryUtils INSTANCE = new StoryUtils();

    /** Albums made within this many days are recent. */
    static final int RECENT_DAYS = 7;

    /** Holidays are looked for in this many years, the current one included. */
    static final int HOLIDAY_YEARS = 3;

    /** Month, day and number of days of each kind of holiday (kinds 5 to 9 by the lunar calendar). */
    private static final int[][] HOLIDAYS = {
            {10, 1, 7}, {1, 1, 1}, {2, 14, 1}, {6, 1, 1}, {12, 24, 2},
            {8, 15, 1}, {7, 7, 1}, {9, 9, 1}, {1, 15, 1}, {1, 1, 7}};

    /** One holiday of one year: its name is the year, its days run from start to end. */
    public static class Holiday {
        private final String name;
        private final Date startDate;
        private final Date endDate;

        Holiday(String name, Date startDate, Date endDate) {
            this.name = name;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getName() {
            return name;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    public static StoryUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The holidays of one kind in the last years: 0 national day (Oct 1-7), 1 new year's day, 2
     * Valentine's day, 3 children's day, 4 Christmas (Dec 24-25), and by the lunar calendar 5
     * mid-autumn (8/15), 6 the Qixi festival (7/7), 7 double ninth (9/9), 8 the lantern festival
     * (1/15) and 9 the spring festival (1/1-1/7). Null for another kind.
     */
    public ArrayList<Holiday> getHolidays(int kind) {
        if (kind < 0 || kind >= HOLIDAYS.length) {
            return null;
        }
        int month = HOLIDAYS[kind][0];
        int day = HOLIDAYS[kind][1];
        int length = HOLIDAYS[kind][2];
        ArrayList<Holiday> holidays = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = thisYear - HOLIDAY_YEARS + 1; year <= thisYear; year++) {
            Calendar start;
            if (kind < 5) {
                start = new GregorianCalendar(year, month - 1, day);
            } else {
                start = lunarDay(year, month, day);
            }
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, length - 1);
            holidays.add(new Holiday(String.valueOf(year), start.getTime(), end.getTime()));
        }
        return holidays;
    }

    /** The day of the given year on which the lunar year begun in it has that month and day. */
    private static Calendar lunarDay(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, Calendar.JULY, 1).getTime());
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, day);
        Calendar result = Calendar.getInstance();
        result.setTime(lunar.getTime());
        return new GregorianCalendar(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH));
    }

    /** The date written in the format, or null when it is not. */
    public static Date parseDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.US).format(date);
    }

    public static boolean isWeekend(Date date) {
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    public static boolean isSameDay(Date a, Date b) {
        return a != null && b != null && formatDate(a, "yyyy-MM-dd").equals(formatDate(b, "yyyy-MM-dd"));
    }

    /** Calendar days from a to b (negative when b is earlier). */
    public static int daysBetween(Date a, Date b) {
        return (int) (dayNumber(b) - dayNumber(a));
    }

    /** The local calendar day of the date, counted from the epoch. */
    private static long dayNumber(Date date) {
        long time = date.getTime();
        return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), TimeUnit.DAYS.toMillis(1));
    }

    /** Made within the last RECENT_DAYS days. */
    public static boolean isRecent(Date createTime) {
        return createTime != null && Math.abs(daysBetween(createTime, new Date())) < RECENT_DAYS;
    }
}
