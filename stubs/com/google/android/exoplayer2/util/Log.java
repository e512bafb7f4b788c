/*
 * Stand-in for ExoPlayer's logging helper (com.google.android.exoplayer2.util.Log); ExoPlayer is not
 * used by this app otherwise. Only the member the app calls is here; it writes to android.util.Log.
 */
package com.google.android.exoplayer2.util;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
