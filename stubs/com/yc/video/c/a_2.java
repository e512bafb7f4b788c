/*
 * Stand-in for the YCVideoPlayer library's toast and size helper (com.yc.video.c.a_2 in the app's
 * build), which is not on the registry. Only the members the app calls: i(text) shows a short toast
 * in the middle of the screen, j(text) a short toast at the usual place, f(context, dp) converts dp
 * to pixels. The toasts use the application of the running process.
 */
package com.yc.video.c;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

public final class a_2 {

    private static Context appContext;

    private a_2() {
    }

    public static void i(String text) {
        Context context = context();
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void j(String text) {
        Context context = context();
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int f(Context context, float dp) {
        remember(context);
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    private static void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** The application of this process: the one seen last, else the one the framework runs. */
    private static Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
                // no running application: nothing to show the toast with
            }
        }
        return appContext;
    }
}
