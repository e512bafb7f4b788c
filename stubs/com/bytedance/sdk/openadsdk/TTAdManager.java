/*
 * Stand-in for the Pangle ad manager (com.bytedance.sdk.openadsdk.TTAdManager); the Pangle SDK is
 * not on the package registry. It makes the ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
