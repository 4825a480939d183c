// Stand-in for the guideview library (not served): a dark mask over the activity with a hole
// around the target view and the builder's pieces beside it; a tap on the mask tells the
// listener and takes the guide away.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder builder;
    private boolean checkLocInWindow;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** Reads the target's place in window coordinates when true, else on the screen. */
    public void setShouldCheckLocInWindow(boolean inWindow) {
        checkLocInWindow = inWindow;
    }

    public void show(Activity activity) {
        View target = builder.targetView != null ? builder.targetView : activity.findViewById(builder.targetViewId);
        ViewGroup host = (ViewGroup) activity.getWindow().getDecorView();
        if (target == null || mask != null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        if (checkLocInWindow) {
            target.getLocationInWindow(at);
        } else {
            int[] hostAt = new int[2];
            target.getLocationOnScreen(at);
            host.getLocationOnScreen(hostAt);
            at[0] -= hostAt[0];
            at[1] -= hostAt[1];
        }
        RectF hole = new RectF(at[0] - builder.padLeft * density, at[1] - builder.padTop * density,
                at[0] + target.getWidth() + builder.padRight * density, at[1] + target.getHeight() + builder.padBottom * density);
        mask = new MaskView(activity, hole, builder.corner * density);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View piece = component.getView(inflater);
            piece.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            piece.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            place(piece, component, hole, density);
            mask.addView(piece);
        }
        host.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onShown();
        }
    }

    private void dismiss() {
        if (mask == null) {
            return;
        }
        if (mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
        if (builder.visibilityListener != null) {
            builder.visibilityListener.onDismiss();
        }
    }

    /** Puts the piece beside the anchor edge of the hole, lined up as its fit asks. */
    private static void place(View piece, Component component, RectF hole, float density) {
        int w = piece.getMeasuredWidth();
        int h = piece.getMeasuredHeight();
        int anchor = component.getAnchor();
        int fit = component.getFitPosition();
        boolean beside = anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT;
        float x;
        float y;
        if (beside) {
            x = anchor == Component.ANCHOR_LEFT ? hole.left - w : hole.right;
            y = fit == Component.FIT_START ? hole.top : fit == Component.FIT_END ? hole.bottom - h : hole.centerY() - h / 2f;
        } else {
            x = fit == Component.FIT_START ? hole.left : fit == Component.FIT_END ? hole.right - w : hole.centerX() - w / 2f;
            y = anchor == Component.ANCHOR_TOP ? hole.top - h : anchor == Component.ANCHOR_BOTTOM ? hole.bottom : hole.centerY() - h / 2f;
        }
        piece.setX(x + component.getXOffset() * density);
        piece.setY(y + component.getYOffset() * density);
    }

    private class MaskView extends FrameLayout {

        private final RectF hole;
        private final float corner;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF hole, float corner) {
            super(context);
            this.hole = hole;
            this.corner = corner;
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    maskClicked();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(builder.alpha << 24);
            if (!builder.overlayTarget) {
                if (builder.graphStyle == 1) {
                    canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clear);
                } else {
                    canvas.drawRoundRect(hole, corner, corner, clear);
                }
            }
            canvas.restoreToCount(layer);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (builder.outsideTouchable) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    maskClicked();
                }
                return false;
            }
            return super.onTouchEvent(event);
        }
    }

    private void maskClicked() {
        if (builder.maskClickListener != null) {
            builder.maskClickListener.onMaskClick();
        }
        dismiss();
    }
}
