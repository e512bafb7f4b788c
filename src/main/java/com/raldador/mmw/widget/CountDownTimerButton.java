/*
 * Button that counts down from a set duration and tells a finish listener when the time runs out,
 * while passing its own clicks to a separate callback. setup converts the duration to
 * milliseconds, stores both callbacks, makes the button its own click listener and starts the
 * countdown. startTimer schedules a java.util.Timer that posts a message every second to a
 * Handler. The Handler takes 1000 ms off the remaining time each tick, and once that goes below
 * zero it stops the timer and calls the listener.
 */
package com.raldador.mmw.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerButton extends AppCompatButton implements View.OnClickListener{

    public CountDownTimerButton(Context context) {this (context, null);}

    public CountDownTimerButton(Context context, AttributeSet attrs) {super(context,attrs);}

    private FinishListener finishListener;
    private ClickCallback clickCallback;
    private float remainingMillis;
    /**
     * Default of five seconds, used if startTimer runs before setup has set a duration.
     */
    private float totalMillis = 5000F;
    private Timer timer;  // 定时器
    private TimerTask timerTask; // 定时器执行的任务
    // 每秒递减剩余时间，倒计时结束时停止定时器并回调
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Worked example with 5000 ms: ticks at 0, 1, 2, 3 and 4 s leave 4000, 3000, 2000,
            // 1000 and 0. The tick at 5 s leaves -1000, which is the first value below zero, so
            // finish fires about five seconds after the start.
            CountDownTimerButton.this.remainingMillis -= 1000F;
            if (CountDownTimerButton.this.remainingMillis < 0){
                CountDownTimerButton.this.stopTimer();
                if (finishListener != null) finishListener.onFinish();
            }
        }
    };

    /**
     * 初始化定时器按钮
     */
    public void setup(float timeInSecond, ClickCallback callback, FinishListener listener){
        this.totalMillis = timeInSecond * 1000F;
        clickCallback = callback;
        finishListener = listener;
        setOnClickListener(this);
        startTimer();
    }

    /**
     * 开始定时器
     */
    public void startTimer() {
        // A countdown still running is stopped first, so only the new Timer posts ticks.
        stopTimer();
        remainingMillis = totalMillis;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message. The decrement
                // and the callback happen in handleMessage, on the looper thread the Handler was
                // created on.
                CountDownTimerButton.this.handler.sendEmptyMessage(1);
            }
        };
        // A delay of 0 makes the first tick arrive at once.
        timer.schedule(timerTask,0, 1000);
    }

    /**
     * 结束定时器
     */
    public void stopTimer() {
        // Both references are cancelled and set to null, so calling this again, or from startTimer
        // when nothing is running, does nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (clickCallback != null) clickCallback.onClick();
    }

    public interface ClickCallback{ void onClick(); }

    public interface FinishListener{ void onFinish(); }
}
