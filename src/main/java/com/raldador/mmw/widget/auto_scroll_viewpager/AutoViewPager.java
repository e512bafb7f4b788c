/*
 * Pages forward on the main thread through one Runnable that reposts itself. scheduleNext always
 * cancels the pending post first and posts again only while auto scroll is on, not paused and the
 * view is attached. setup, setPaused, window attach and each tick all go through it, so a single
 * tick is pending at a time.
 */
package com.raldador.mmw.widget.auto_scroll_viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：页数"无限"（适配器按数据条数取模），每隔一段时间自己翻到下一页，
 * 用户拖动时暂停，松手后继续。getCurrentItem() 可能大于数据条数，调用方自己取模。
 */
public class AutoViewPager extends ViewPager {

    /** 自动翻页的间隔 */
    private static final long SCROLL_INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll = false;
    private boolean paused = false;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With a missing adapter or a single page there is nothing to move to, but the tick
            // still reschedules itself.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            scheduleNext();
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param adapter     图片适配器
     * @param transformer 翻页动画，可为 null
     * @param autoScroll  是否自动轮播
     * @param listener    翻页监听，拖动时暂停轮播，可为 null
     */
    public void setup(AutoViewPagerAdapter adapter, PageTransformer transformer, boolean autoScroll, AutoScrollListener listener) {
        if (transformer != null) {
            setPageTransformer(true, transformer);
        }
        setAdapter(adapter);
        // 从中间开始，左右都能翻；起点是数据条数的整数倍，所以第 0 页就是第一张图
        int count = adapter.getDataCount();
        if (count > 1) {
            int middle = adapter.getCount() / 2;
            // Example: 3 items give 30000 pages and middle 15000, and 15000 - 15000 % 3 = 15000,
            // which maps to item 0.
            setCurrentItem(middle - middle % count, false);
        }
        if (listener != null) {
            listener.attach(this);
            addOnPageChangeListener(listener);
        }
        this.autoScroll = autoScroll;
        // This must run after autoScroll is set, otherwise the first tick would not be posted.
        scheduleNext();
    }

    /** 用户拖动时暂停 / 恢复轮播 */
    void setPaused(boolean paused) {
        this.paused = paused;
        scheduleNext();
    }

    private void scheduleNext() {
        handler.removeCallbacks(nextPage);
        if (autoScroll && !paused && isAttachedToWindow()) {
            handler.postDelayed(nextPage, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick stops it from firing on a detached view; onAttachedToWindow
        // posts it again.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
