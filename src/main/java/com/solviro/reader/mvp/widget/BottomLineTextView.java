/*
 * A text view that draws a line along its bottom edge, ten pixels thick and white by default,
 * running between the left and right padding.
 */
package com.solviro.reader.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BottomLineTextView extends TextView {

	private Paint paint = null;

	public BottomLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(10);
	}
	
	public void setBottomLineColor(int c) {
		paint.setColor(c);
		// invalidate schedules a redraw, so the new colour appears without any other change to the
		// view.
		invalidate();
	}

	public BottomLineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomLineTextView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on y = height, so half of its width lies below the view's bounds.
		canvas.drawLine(0 + getPaddingLeft(), getHeight(), getWidth()
				- getPaddingRight(), getHeight(), paint);
	}
}
