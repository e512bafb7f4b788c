/*
 * Stand-in for a Pangle express (banner / interaction) ad (com.bytedance.sdk.openadsdk
 * .TTNativeExpressAd and its interaction listener); the Pangle SDK is not on the package registry.
 * render() makes a plain placeholder view of the slot's express size (a grey box saying "广告")
 * and hands it to onRenderSuccess on the main looper; showInteractionExpressAd then reports
 * onAdShow, and a tap on the view reports onAdClicked. It is not a download ad, and it has one
 * creative only, so the slide interval is only kept.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Not the download type (4) that the app checks for. */
    private static final int INTERACTION_TYPE = 2;

    private final Context context;
    private final AdSlot slot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;
    private View adView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setSlideIntervalTime(int intervalMillis) {
        this.slideIntervalTime = intervalMillis;
    }

    public void render() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    adView = makeView();
                }
                Log.d(TTAdSdk.TAG, "express ad for slot " + slot.codeId + " rendered");
                if (listener != null) {
                    listener.onRenderSuccess(adView, slot.expressViewWidth, slot.expressViewHeight);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    Log.w(TTAdSdk.TAG, "express ad for slot " + slot.codeId + " shown before render");
                    return;
                }
                Log.d(TTAdSdk.TAG, "express ad for slot " + slot.codeId + " shown");
                if (listener != null) {
                    listener.onAdShow(adView, INTERACTION_TYPE);
                }
            }
        });
    }

    private View makeView() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        int width = slot.expressViewWidth > 0
                ? Math.round(slot.expressViewWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = slot.expressViewHeight > 0
                ? Math.round(slot.expressViewHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_TYPE);
                }
            }
        });
        return view;
    }
}
