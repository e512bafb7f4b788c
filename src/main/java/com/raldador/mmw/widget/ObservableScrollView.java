/*
 * ScrollView that reports when scrolling has settled after the finger lifts. Every touch event
 * drops any pending stop message, and ACTION_UP queues a position check 250 ms later. The handler
 * repeats the check every 200 ms until scrollY stops changing. It then queues a stop message 2 s
 * later that carries that position. The listener is called only if the view is still at that
 * position and at least 500 ms have passed since the last callback.
 */
package com.raldador.mmw.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.raldador.mmw.util.GameUtils;

/**
 * 可监听减速后停止事件
 */
public class ObservableScrollView extends ScrollView implements View.OnTouchListener {

    private int lastScrollY = 0;
    private long lastCallbackTime = 0; //最后一次回调时间
    /**
     * The two values only need to differ, so the handler can tell position checks from stop
     * messages.
     */
    private int scrollCheckWhat = -9983761; //控制hanler的what
    private int scrollStopWhat = 0x99; //控制hanler的what
    private long scrollStopDelayMillis = 2000L; //停止监听时长，一般为2秒
    private ScrollStopListener listener = null;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == scrollCheckWhat) {
                // 若lastScrollY与当前的高一样，说明已经停止
                if (lastScrollY == getScrollY()) {
                    GameUtils.logWithTag("exposureReport", "handleMessage: scroll stop");
                    Message message = handler.obtainMessage(scrollStopWhat);
                    message.arg1 = lastScrollY;
                    handler.sendMessageDelayed(message, scrollStopDelayMillis);
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(scrollCheckWhat), 200);
                    lastScrollY = getScrollY();
                }
            }else if (msg.what == scrollStopWhat){
                // If the view moved during the 2 s wait, the stale stop message is ignored. The
                // 500 ms gap keeps two callbacks from coming too close together.
                if (msg.arg1 == ObservableScrollView.this.getScrollY()
                        &&System.currentTimeMillis()-lastCallbackTime>=500
                        &&listener!=null){
                    lastCallbackTime = System.currentTimeMillis();
                    listener.onScrollStop();
                }
            }
        }
    };

    @Override
    public void fling(int velocityY) {
        // Halving the velocity makes flings start slower and travel a shorter distance.
        super.fling(velocityY/2);
    }

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch, including DOWN and MOVE, cancels a pending stop callback. Check messages
        // already queued are not removed.
        handler.removeMessages(scrollStopWhat);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(scrollCheckWhat), 250);
        }
        // Returning false lets ScrollView handle the touch as usual.
        return false;
    }

    /**
     * Only one listener is kept; passing null turns the callback off.
     */
    public void setScrollStop2SecListener(ScrollStopListener listener){
        this.listener = listener;
    }

    public interface ScrollStopListener{
        void onScrollStop();
    }

}
