/*
 * FrameLayout that takes every touch gesture for itself, so its children never get touch input and
 * only this layout's own onTouchEvent sees the events.
 */
package com.raldador.mmw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrameLayoutTouchable extends FrameLayout {
    public FrameLayoutTouchable(@NonNull Context context) {
        this(context, null);
    }

    public FrameLayoutTouchable(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutTouchable(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true even for ACTION_DOWN means children never receive the start of a gesture.
        return true;
    }
}
