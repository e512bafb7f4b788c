/*
 * Stand-in for the YCVideoPlayer library's error view (com.yc.video.ui.view.CustomErrorView), which
 * is not on the registry. A control view: it shows a dark layer with a message while the player is
 * in the error state (-1) and hides itself in every other state.
 */
package com.yc.video.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomErrorView extends FrameLayout implements a_2 {

    public CustomErrorView(@NonNull Context context) {
        this(context, null);
    }

    public CustomErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#CC000000"));
        TextView message = new TextView(context);
        message.setText("视频加载失败");
        message.setTextColor(Color.WHITE);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void g(@NonNull com.yc.video.controller.a_2 controlWrapper) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void a(int playState) {
        setVisibility(playState == -1 ? VISIBLE : GONE);
    }

    @Override
    public void b(int playerState) {
    }

    @Override
    public void e(boolean isVisible, Animation animation) {
    }

    @Override
    public void j(int duration, int position) {
    }

    @Override
    public void h(boolean isLocked) {
    }
}
