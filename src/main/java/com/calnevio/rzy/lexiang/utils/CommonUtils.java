/*
 * Small helpers: rounding to two decimals, converting ASCII to full-width characters, and the
 * current Unix time in seconds as a string.
 */
package com.calnevio.rzy.lexiang.utils;

import java.math.BigDecimal;

public class CommonUtils {

    public static float changToTwoDecimal(float in) {
        // Rounds the float's decimal text half up: 1.005f becomes "1.005", then 1.01.
        return new BigDecimal(Float.toString(in)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII shifts by 65248 into the full-width block: 'A' (65) becomes
                // 65313, and a space becomes U+3000.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
