/*
 * Provides BaseImageView with a shape bitmap. For the circle shape, it is an opaque black oval
 * filling the view's bounds; any other shape yields null. The shape comes from index 0 of the
 * CircleImageView styleable and defaults to circle.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solviro.reader.R;

public class CircleImageView extends BaseImageView {
    private int mShape = Shape.CIRCLE; // Circle default

    public static class Shape {
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }

    /**
     * No attributes are read here, so the shape stays circle.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context, attrs);
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mShape = ta.getInt(0, Shape.CIRCLE);
        ta.recycle();
    }

    /**
     * The shape is assigned after the image resource is set, overriding the circle default.
     */
    public CircleImageView(Context context, int resourceId, int shape, int strokeWidth) {
        this(context);
        setImageResource(resourceId);
        mShape = shape;
    }

    public Bitmap getBitmap(int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff000000;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The oval is inscribed in the full width and height, so a non-square view gets an ellipse
        // rather than a circle.
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return output;
    }

    @Override
    public Bitmap getBitmap() {
        // RECTANGLE and SVG both return null here.
        if (mShape != Shape.CIRCLE) {
            return null;
        }
        return getBitmap(getWidth(), getHeight());
    }
}
