/*
 * Button that grows to 110% while pressed and shrinks back on release or cancel, animating scaleX
 * and scaleY together over 100 ms. The event always goes on to super.onTouchEvent, so normal
 * pressed state and click handling are unchanged.
 */
package com.raldador.mmw.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class ZoomButton extends AppCompatButton {
    public ZoomButton(@NonNull Context context) {
        super(context);
    }

    public ZoomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ZoomButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ObjectAnimator animatorX;
        ObjectAnimator animatorY ;
        // The raw action value is compared, so only single-pointer DOWN, UP and CANCEL match.
        // Moves and events from extra pointers leave the scale alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press builds a new AnimatorSet. Both axes run together so the button scales
                // evenly.
                animatorX = ObjectAnimator.ofFloat(ZoomButton.this, "scaleX", 1f, 1.1f);
                animatorY = ObjectAnimator.ofFloat(ZoomButton.this, "scaleY", 1f, 1.1f);
                animatorX.setDuration(100);
                animatorY.setDuration(100);
                AnimatorSet animScaleSet = new AnimatorSet();
                animScaleSet.playTogether(animatorX, animatorY);
                animScaleSet.start();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL shares the release path, so the scale returns to 1 even when a parent takes
            // over the gesture.
            case MotionEvent.ACTION_CANCEL:
                animatorX = ObjectAnimator.ofFloat(ZoomButton.this, "scaleX", 1.1f, 1f);
                animatorY = ObjectAnimator.ofFloat(ZoomButton.this, "scaleY", 1.1f, 1f);
                animatorX.setDuration(100);
                animatorY.setDuration(100);
                AnimatorSet animScaleSet2 = new AnimatorSet();
                animScaleSet2.playTogether(animatorX, animatorY);
                animScaleSet2.start();
                break;

        }
        // The superclass decides whether the event is consumed and whether a click fires; the
        // animation does not affect either.
        return super.onTouchEvent(event);
    }
}
