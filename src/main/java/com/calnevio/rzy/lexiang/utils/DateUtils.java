/*
 * Returns the current month from Calendar.MONTH, which is zero-based, so January returns 0.
 */
package com.calnevio.rzy.lexiang.utils;

import java.util.Calendar;

public class DateUtils {

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }
}
