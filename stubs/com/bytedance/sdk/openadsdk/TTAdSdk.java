/*
 * Stand-in for the Pangle ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk); the Pangle
 * SDK is not on the package registry. init keeps the config and marks the SDK ready; the ads it
 * hands out are local stand-ins (see TTAdNative) and nothing goes to the network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    static final String TAG = "TTAdSdk";

    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;

    public static synchronized TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.d(TAG, "init " + adConfig);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** Whether init has run; loads before it fail through the error callback. */
    static synchronized boolean isInitialized() {
        return config != null;
    }
}
