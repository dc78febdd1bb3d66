/*
 * Formats today's date in the device's default time zone with a two-digit month and day, so the
 * fifth of March gives 03-05.
 */
package net.dravator.temp.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleDate {

    /** 当天的 "MM-dd" */
    public static String getMonthDayDate() {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date());
    }
}
