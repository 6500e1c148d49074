/*
 * Format checks. A mobile number is 1, then a digit from 3 to 9, then nine more digits. An ID is
 * 17 digits plus a check character that must match a weighted checksum.
 */
package com.calnevio.rzy.lexiang.utils;

public class PhoneUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isMobileNO(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean personIdValidation(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, modulo 11, indexes CHECK_CHARS; a lowercase x
        // is accepted as X.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }
}
