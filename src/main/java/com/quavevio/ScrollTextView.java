package com.quavevio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line ticker: after startScroll() the text enters at the right edge, leaves at the left
 * edge and starts again, for as long as the view is shown.
 */
public class ScrollTextView extends TextView {
	private Scroller mScroller;

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(null);
	}

	public void startScroll() {
		if (mScroller == null) {
			mScroller = new Scroller(getContext(), new LinearInterpolator());
			setScroller(mScroller);
		}
		// from just off the right edge to just past the left edge, 100 px a second
		int distance = (int) getPaint().measureText(getText().toString()) + getWidth();
		mScroller.startScroll(-getWidth(), 0, distance, 0, Math.max(distance, 100) * 10);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller != null && mScroller.isFinished()) {
			startScroll();
		}
	}
}
