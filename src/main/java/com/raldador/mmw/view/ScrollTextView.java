/*
 * Makes a single-line TextView that scrolls its text horizontally in a loop with a linear
 * Scroller. The view stays invisible until startScroll first runs. The first pass starts with the
 * text at the left edge; each later pass, started from computeScroll when the Scroller finishes,
 * enters from beyond the right edge and leaves past the left edge.
 */
package com.raldador.mmw.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView {

	/**
	 * Time in milliseconds for a full pass across text width plus view width; shorter passes scale
	 * it down in proportion.
	 */
	private int rndDuration = 100000;
	private Scroller scroller;
	private int offsetX = 0;
	/**
	 * True when a new scroll may start; false while a pass is running, so repeated startScroll
	 * calls are ignored.
	 */
	private boolean ready = true;

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setSingleLine();
		setEllipsize(null);
		// Hidden until startScroll makes it visible.
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);

		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(Context context) {
		this(context, null);

		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Text pixel width plus view width, the distance for text to enter from the right edge and
	 * leave past the left edge.
	 */
	private int measureTextWidth(){

		TextPaint paint = getPaint();
		Rect rect = new Rect();
		String str = getText().toString();
		paint.getTextBounds(str, 0, str.length(), rect);
		int w = rect.width();

		return w + getWidth();
	}

	public void startScroll(){

		if (!ready) return;

		setHorizontallyScrolling(true);

		this.scroller = new Scroller(getContext(), new LinearInterpolator());
		setScroller(scroller);

		int duration = rndDuration;
		int w = measureTextWidth();
		// Text 300 px wide in a 200 px view gives w = 500; with offsetX 0 the distance is 300.
		int distance = w - (getWidth() + this.offsetX);
		// Duration scales with distance; 100000 × 300 / 500 gives 60000 ms for the first pass.
		duration = (new Double(duration * distance * 1.00d / w)).intValue();

		setVisibility(View.VISIBLE);
		// Runs from offsetX to offsetX plus distance, so the text scrolls fully off the left edge.
		this.scroller.startScroll(this.offsetX, 0, distance, 0, duration);
		invalidate();

		ready = false;
	}

	public void restartScroll(){

		// A negative start places the text just off the right edge; with width 200 the pass runs
		// from -200 to 300 over the full rndDuration.
		this.offsetX = getWidth() * -1;
		ready = true;
		startScroll();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (this.scroller != null) {
			// Only a finished pass that was actually started triggers a restart, which keeps the
			// loop going.
			if (this.scroller.isFinished() && !ready)
				restartScroll();
		}
	}

	public int getRndDuration() {
		return rndDuration;
	}

	/**
	 * Takes effect from the next pass onward.
	 */
	public void setRndDuration(int rndDuration) {
		this.rndDuration = rndDuration;
	}
}
