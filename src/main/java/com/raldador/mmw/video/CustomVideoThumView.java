/*
 * A frame layout that inflates a thumbnail layout and keeps its image and progress bar. Right
 * after inflation it hides the completion, error, share and back views. It implements a_2. getView
 * hands the view itself to its caller, while getThumb and getProgressBar let a controller change
 * those two views directly.
 */
package com.raldador.mmw.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldador.mmw.R;
import com.yc.video.ui.view.a_2;

public class CustomVideoThumView extends FrameLayout implements a_2 {
    private ImageView thumb;
    private Context context;
    private ProgressBar progressBar;

    public CustomVideoThumView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor routes here. The layout is inflated with this view as the attached parent,
     * so the lookups in bindViews search the inflated children.
     */
    private void init(Context ctx) {
        context = ctx;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_video_thum_view, this, true);
        bindViews(this);
    }

    /**
     * Only the thumbnail image and the progress bar stay visible. The other four views are hidden
     * once and never shown again by this class.
     */
    private void bindViews(View view) {
        thumb = view.findViewById(R.id.thumb);
        progressBar = view.findViewById(R.id.thumb_progress);
        view.findViewById(R.id.complete_layout).setVisibility(View.GONE);
        view.findViewById(R.id.error_layout).setVisibility(View.GONE);
        view.findViewById(R.id.share).setVisibility(View.GONE);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);

    }

    /**
     * The progress bar is the same instance that was inflated. Callers that change it affect this
     * view directly.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getThumb() {
        return thumb;
    }

    public CustomVideoThumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVideoThumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void a(int orientation) {

    }

    @Override
    public void e(boolean isCurStateIsPlaying, Animation animation) {

    }

    @Override
    public void b(int percent) {

    }

    @Override
    public void j(int position, int duration) {

    }

    @Override
    public void h(boolean playing) {

    }

    @Override
    public void g(@NonNull com.yc.video.controller.a_2 controlWrapper) {

    }

    /**
     * Returns this frame itself rather than a wrapper, so a caller that adds the returned view
     * adds this view.
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
