/*
 * Stand-in for the Umeng analytics set-up class (com.umeng.commonsdk.UMConfigure); the Umeng SDK
 * is not on the package registry. It logs the settings it is given (when logging is on); it
 * sends nothing. There is no OAID provider on this host, so getOaid answers null (on the main looper,
 * later, as a callback).
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d(TAG, "init appKey=" + key + " channel=" + channelName + " deviceType=" + deviceType);
        }
    }

    public static void setProcessEvent(boolean enabled) {
        if (logEnabled) {
            Log.d(TAG, "setProcessEvent " + enabled);
        }
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid(null);
            }
        });
    }
}
