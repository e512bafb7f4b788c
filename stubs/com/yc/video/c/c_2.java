/*
 * Stand-in for the YCVideoPlayer library's player tools (com.yc.video.c.c_2 in the app's build),
 * which is not on the registry. Only the member the app calls: a(context, dp) converts dp to pixels.
 */
package com.yc.video.c;

import android.content.Context;
import android.util.TypedValue;

public final class c_2 {

    private c_2() {
    }

    public static int a(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
