/*
 * Both public methods run the birthday string through parse into year, month and day numbers.
 * getAge compares them with today's date; getZodiac uses only the month and day.
 */
package com.yy.base.utils;

import java.util.Calendar;

/**
 * Age and zodiac from a birthday written as "yyyy-MM-dd".
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Returns {year, month, day} or null.
     */
    private static int[] parse(String birthday) {
        if (birthday == null) {
            return null;
        }
        // The string is split on "-" with no range check on the numbers.
        String[] p = birthday.trim().split("-");
        if (p.length < 3) {
            return null;
        }
        try {
            // Only the first two characters of the day count, so "15 00:00:00" gives day 15. An
            // empty day part throws NumberFormatException and gives null.
            return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length())))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Age in whole years today; 0 when the birthday can't be read. */
    public static int getAge(String birthday) {
        int[] d = parse(birthday);
        if (d == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - d[0];
        int m = now.get(Calendar.MONTH) + 1;
        // One year is taken off while this year's birthday is still ahead. Example: month 8 day
        // 10, checked on month 8 day 9 of the 24th year after, gives 24 - 1 = 23.
        if (m < d[1] || (m == d[1] && now.get(Calendar.DAY_OF_MONTH) < d[2])) {
            age--;
        }
        // A birthday in the future would give a negative age, so the result is floored at 0.
        return Math.max(age, 0);
    }

    /**
     * Western zodiac sign index: 0 Capricorn, 1 Aquarius, 2 Pisces, 3 Aries, 4 Taurus, 5 Gemini,
     * 6 Cancer, 7 Leo, 8 Virgo, 9 Libra, 10 Scorpio, 11 Sagittarius; -1 when unreadable.
     */
    public static int getZodiac(String birthday) {
        int[] d = parse(birthday);
        if (d == null || d[1] < 1 || d[1] > 12) {
            return -1;
        }
        // First day of the next sign in each month (Jan..Dec).
        int[] edge = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int month = d[1];
        // A day before the month's edge keeps the previous sign; otherwise the sign is the month
        // number. Example: month 3 day 25 has 25 ≥ 21, so the sign is 3, Aries. Month 1 day 5
        // gives 0, Capricorn.
        int sign = d[2] < edge[month - 1] ? month - 1 : month;
        // Late December gives 12, which wraps to 0, Capricorn. The day is not range-checked.
        return sign % 12;
    }
}
