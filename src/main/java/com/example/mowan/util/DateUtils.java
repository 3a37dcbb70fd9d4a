/*
 * Date helpers for profiles: age in whole years, star sign from a month and day, and two fixed
 * date formats in the Chinese locale.
 */
package com.example.mowan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String[] XING_ZUO = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * The day on which the second sign of each month begins, indexed by month - 1. XING_ZUO holds
     * 13 entries, the last repeating the first, so December can move on to index 12.
     */
    private static final int[] XING_ZUO_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Full years from the birth date to today.
     */
    public static int getAgeFromBirthTime(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        // The birthday has not come yet this year; e.g. someone born on 15 June is one year
        // younger on 10 June.
        if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * Star sign of a month (1..12) and day.
     */
    public static String XingZuo(int month, int day) {
        if (month < 1 || month > 12) {
            return null;
        }
        // e.g. month 3, day 20: 20 < 21 picks index 2, the sign carried over from February; day 21
        // picks index 3.
        return day < XING_ZUO_START_DAY[month - 1] ? XING_ZUO[month - 1] : XING_ZUO[month];
    }

    /**
     * Shown form, e.g. 2000年01月31日.
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /**
     * Stored and sent form, e.g. 2000-01-31.
     */
    public static String getTime_(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
