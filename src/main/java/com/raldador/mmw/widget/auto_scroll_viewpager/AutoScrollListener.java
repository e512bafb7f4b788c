/*
 * Page-change listener that AutoViewPager binds to itself in setup: each scroll-state change sets
 * the pager's pause flag, and each selected page is logged by its raw position, not reduced by the
 * data count.
 */
package com.raldador.mmw.widget.auto_scroll_viewpager;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.raldador.mmw.util.GameUtils;

/**
 * 轮播翻页监听：用户拖动时让 AutoViewPager 暂停自动翻页，停下后恢复，并记录当前页。
 */
public class AutoScrollListener implements ViewPager.OnPageChangeListener {

    private final Context context;
    private AutoViewPager pager;

    public AutoScrollListener(Context context) {
        this.context = context;
    }

    void attach(AutoViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        GameUtils.logWithClassTag(context, "AutoViewPager page: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager != null) {
            // Only DRAGGING pauses. SETTLING and IDLE unpause, and every call reschedules, so the
            // next automatic page comes a full interval after the last state change.
            pager.setPaused(state == ViewPager.SCROLL_STATE_DRAGGING);
        }
    }
}
