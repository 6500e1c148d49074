/*
 * Shows msg as a short toast, wrapping Toast.makeText.
 */
package com.calnevio.rzy.lexiang.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
