/*
 * Grid layout manager whose vertical scrolling is fixed at construction, so a grid can be locked
 * in place while its items still take clicks.
 */
package com.raldador.mmw.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 禁止GridRecycleview上下滚动但不影响其内部item点击事件
 */

public class ScrollGridLayoutManager extends GridLayoutManager {
    private boolean canScroll;

    public ScrollGridLayoutManager(Context context, int spanCount, boolean canScroll) {
        super(context, spanCount);
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // When locked, this reports no vertical scroll, so drags do not move the list.
        if (!canScroll) {
            return false;
        } else {
            return super.canScrollVertically();
        }
    }
}
