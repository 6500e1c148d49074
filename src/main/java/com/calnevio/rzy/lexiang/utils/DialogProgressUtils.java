/*
 * Keeps at most one non-cancelable progress dialog in a static field. setMsg dismisses any current
 * dialog before showing a new one, and close dismisses it and forgets it.
 */
package com.calnevio.rzy.lexiang.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogProgressUtils {

    private static ProgressDialog dialog;

    public static void setMsg(Context context, String msg) {
        close();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
