/*
 * Builds a fresh CENTER_CROP ImageView for each page ViewPager asks for and removes it again on
 * destroy. The view itself is the page key, which is why isViewFromObject compares by identity.
 * Both the picture and the click callback use page % data size.
 */
package com.raldador.mmw.widget.auto_scroll_viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 轮播图适配器：每页一张图（数据是图片地址），页数"无限"，按数据条数取模；点击回调数据里的位置。
 */
public class AutoViewPagerAdapter<T> extends PagerAdapter {

    /** 多于一张时的总页数，足够大，左右都翻不到头 */
    private static final int ENDLESS_COUNT = 10000;

    private final Context context;
    private final List<T> data;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        /** @param position 数据里的位置（已取模） */
        void onItemClick(int position, Object item);
    }

    public AutoViewPagerAdapter(Context context, List<T> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    /** 数据条数 */
    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {
        int count = getDataCount();
        // Example: 3 items give 30000 pages. With 0 or 1 item the real count is kept, so a single
        // image cannot be swiped.
        return count > 1 ? ENDLESS_COUNT * count : count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example: page 15004 with 3 items maps to index 2. ViewPager asks for no pages when
        // getCount is 0, so the modulo never divides by zero.
        final int index = position % getDataCount();
        final T item = data.get(index);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(item).into(imageView);
        // index and item are captured once, so a click reports the item this view was built for.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(index, item);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
