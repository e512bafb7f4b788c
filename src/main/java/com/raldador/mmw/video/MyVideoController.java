/*
 * Manages a video overlay made of a play button, a loading bar and a thumbnail. Their visibility
 * changes as integer play-state and screen-state codes arrive through overridden callbacks. Setup
 * in s runs findViews, bindListeners and then initConfig. That order matters because later steps
 * dereference the views found first. resetState attaches fresh error and thumbnail views, and the
 * thumbnail image it takes is the one that later state changes show or hide.
 */
package com.raldador.mmw.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldador.mmw.R;
import com.raldador.mmw.util.GameUtils;
import com.google.android.exoplayer2.util.Log;
import com.yc.video.c.c_2;
import com.yc.video.controller.GestureVideoController;
import com.yc.video.ui.view.CustomErrorView;

public class MyVideoController extends GestureVideoController implements View.OnClickListener {

    private ImageView playButton;
    private Context context;
    private ProgressBar loadingBar;
    private ImageView thumb;
    /**
     * Null until setOnSingleTapListener is called. Taps are consumed even while it is null.
     */
    OnSingleTapListener singleTapListener;

    public MyVideoController(@NonNull Context context) {
        this(context, null);
    }

    public MyVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * findViews must run before bindListeners and initConfig, because both use fields it sets.
     * initConfig sets thumb, which x dereferences later.
     */
    @Override
    protected void s(@NonNull Context context) {
        super.s(context);
        this.context = context;
        findViews();
        bindListeners();
        initConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_controller;
    }

    /**
     * Passes false to the orientation, in-normal, gesture and position setters. resetState("",
     * false) then calls setCanChangePosition(true), so the earlier false does not last.
     */
    private void initConfig() {
        setEnableOrientation(false);
        setCanChangePosition(false);
        setEnableInNormal(false);
        setGestureEnabled(false);
        resetState("", false);
    }

    /**
     * Each call builds a new hidden CustomErrorView and a new CustomVideoThumView, and passes both
     * to l. thumb is then replaced with the new thumbnail image. Passing isShare as true disables
     * position changes.
     */
    public void resetState(String msg, boolean isShare) {
        CustomErrorView msgView = new CustomErrorView(context);
        msgView.setVisibility(View.GONE);
        l(msgView);
        CustomVideoThumView videoThumView = new CustomVideoThumView(context);
        thumb = videoThumView.getThumb();
        l(videoThumView);
        setCanChangePosition(!isShare);
    }

    /**
     * 如果你只想简简单单实现某几个View的事件监听器时，你可以做如下操作
     */
    private void bindListeners() {
        playButton.setOnClickListener(this);
    }

    /**
     * 通过findViewById找到相关View
     */
    private void findViews() {
        playButton = findViewById(R.id.play);
        loadingBar = findViewById(R.id.loading);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }


    @Override
    public boolean D() {
        return false;
    }

    /**
     * Always returns true, so every confirmed single tap counts as handled whether or not a
     * listener is set.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != singleTapListener) {
            singleTapListener.onSingleTap();
        }
        return true;
    }

    /**
     * Only clicks on the play button are acted on. Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.play) {
            a.m();
        }
    }

    /**
     * Codes -1, 2 and 7 hide the loading bar and show the thumbnail. Code 0 does the same and also
     * deselects the play button. Codes 1 and 6 show the loading bar. Codes 3 and 4 hide the
     * thumbnail. Code 5 hides all three views. Any other code only logs.
     */
    @Override
    protected void x(int playState) {
        super.x(playState);
        Log.d("MyVideoController", "onPlayStateChanged->playState:" + playState);
        switch (playState) {
            case -1:
            case 2:
            case 7:
                loadingBar.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                break;
            case 0:
                playButton.setSelected(false);
                loadingBar.setVisibility(View.GONE);
                thumb.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 6:
                loadingBar.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                thumb.setVisibility(View.GONE);
                break;
            case 5:
                loadingBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                playButton.setSelected(false);
                thumb.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * For code 1002 the play button follows isShowing(). For code 1001 this view fills its parent
     * and the play button is hidden. Other codes leave both unchanged.
     */
    @Override
    protected void y(int screenState) {
        super.y(screenState);
        switch (screenState) {
            case 1002:
                if (isShowing()) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
                break;
            case 1001:
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                playButton.setVisibility(View.GONE);
                break;
        }
        if (b != null && b()) {//开启全面屏效果
            int o = b.getRequestedOrientation();//get current orientation
            int m24 = c_2.a(getContext(), 24f);
            int cutoutHeight = getCutoutHeight();
            // Landscape adds the cutout height to both side margins. For example, an m24 of 72
            // with a cutout of 80 gives 152 on each side. Portrait and reverse landscape use m24
            // alone, and any other orientation keeps the current margins.
            if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//vertical
                ((FrameLayout.LayoutParams) playButton.getLayoutParams()).setMargins(m24, 0, m24, 0);
            } else if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//horizontal
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playButton.getLayoutParams();
                lp.setMargins(m24 + cutoutHeight, 0, m24 + cutoutHeight, 0);
            } else if (o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {//reverse horizontal
                ((FrameLayout.LayoutParams) playButton.getLayoutParams()).setMargins(m24, 0, m24, 0);
            }
        }
    }

    /**
     * The selected state of the play button mirrors isPlaying. One of two string resources is
     * passed on, matching that state.
     */
    @Override
    protected void t(boolean isPlaying) {
        if (isPlaying) {
            playButton.setSelected(true);
            com.yc.video.c.a_2.i(context.getResources().getString(R.string.start));
        } else {
            playButton.setSelected(false);
            com.yc.video.c.a_2.i(context.getResources().getString(R.string.disabled));
        }
    }

    /**
     * When shown, the play button is animated only if it was GONE before, so repeated show calls
     * do not restart the animation. Hiding always applies the animation.
     */
    @Override
    protected void z(boolean isVisible, Animation anim) {
        if (!a.f()) return;
        if (isVisible) {
            if (playButton.getVisibility() == GONE) {
                playButton.setVisibility(VISIBLE);
                if (anim != null) {
                    playButton.startAnimation(anim);
                }
            }
        } else {
            playButton.setVisibility(View.GONE);
            if (anim != null) {
                playButton.startAnimation(anim);
            }
        }
    }

    @Override
    protected void C(int duration, int position) {
        super.C(duration, position);
        GameUtils.logWithClassTag(this, String.format("setProgress->duration:%s position:%s", duration, position));
    }

    /**
     * Replaces the loading bar that x toggles from now on.
     */
    public void setProgressBar(ProgressBar view) {
        this.loadingBar = view;
    }

    /**
     * Replaces the thumbnail that x toggles. A later resetState call overwrites it again.
     */
    public void setThumb(ImageView view) {
        this.thumb = view;
    }

    @Override
    public void destroy() {

    }
}
