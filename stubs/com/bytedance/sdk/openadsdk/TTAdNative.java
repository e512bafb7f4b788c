/*
 * Stand-in for the Pangle ad loader (com.bytedance.sdk.openadsdk.TTAdNative and its listeners);
 * the Pangle SDK is not on the package registry. No network is used: a request for a slot id made
 * of digits (the form of the app's slot ids) gets a local stand-in ad, delivered through the
 * app's listener on the main looper; a request before TTAdSdk.init, or for an empty or
 * non-numeric slot id (such as a "YOUR_..." placeholder), fails through onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    /** The error code the stand-in gives for every failed request. */
    static final int ERROR_NO_AD = -1;

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Loads one full-screen video ad: onFullScreenVideoAdLoad, then onFullScreenVideoCached. */
    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final String error = checkSlot(slot);
        if (error != null) {
            postError(error, new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, error);
                }
            });
            return;
        }
        Log.d(TTAdSdk.TAG, "full-screen video ad loaded for slot " + slot.codeId);
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(ad);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoCached();
                ad.onCached();
            }
        });
    }

    /** Loads the slot's ad count (at least one) of express banner ads. */
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        final String error = checkSlot(slot);
        if (error != null) {
            postError(error, new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, error);
                }
            });
            return;
        }
        Log.d(TTAdSdk.TAG, "express ads loaded for slot " + slot.codeId);
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /** Returns why the request gets no ad, or null when it gets one. */
    private static String checkSlot(AdSlot slot) {
        if (!TTAdSdk.isInitialized()) {
            return "TTAdSdk.init has not been called";
        }
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
            return "empty ad slot id";
        }
        for (int i = 0; i < slot.codeId.length(); i++) {
            if (!Character.isDigit(slot.codeId.charAt(i))) {
                return "unknown ad slot id: " + slot.codeId;
            }
        }
        return null;
    }

    private void postError(String error, Runnable callback) {
        Log.w(TTAdSdk.TAG, "no ad: " + error);
        mainHandler.post(callback);
    }
}
