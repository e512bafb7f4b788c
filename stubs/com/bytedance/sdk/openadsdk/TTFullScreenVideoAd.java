/*
 * Stand-in for a Pangle full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd and
 * its interaction listener); the Pangle SDK is not on the package registry. No video is played:
 * once the ad is cached, showFullScreenVideoAd runs the ad's steps on the main looper, one message
 * each, in the order a watched ad gives them: onAdShow, onVideoComplete, onAdClose. An ad shows
 * once; a show asked before the ad is cached starts when it is cached.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private boolean cached;
    private boolean showAsked;
    private boolean shown;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (showAsked) {
            Log.w(TTAdSdk.TAG, "full-screen video ad for slot " + codeId + " was already shown");
            return;
        }
        showAsked = true;
        if (cached) {
            play();
        }
    }

    /** Called by TTAdNative when the load is done. */
    void onCached() {
        cached = true;
        if (showAsked && !shown) {
            play();
        }
    }

    private void play() {
        shown = true;
        Log.d(TTAdSdk.TAG, "full-screen video ad for slot " + codeId + " shown");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TTAdSdk.TAG, "full-screen video ad for slot " + codeId + " closed");
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
