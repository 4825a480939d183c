// Stand-in for the guideview library (not served): collects the settings of one guide step (the
// view to highlight, the mask, the pieces and the listeners) and makes the Guide.
package com.blog.www.guideview;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    android.view.View targetView;
    int targetViewId = -1;
    int alpha = 255;
    int corner;
    int padLeft;
    int padTop;
    int padRight;
    int padBottom;
    boolean overlayTarget;
    boolean outsideTouchable;
    int graphStyle;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener visibilityListener;
    OnMaskClickListener maskClickListener;

    public GuideBuilder setTargetView(android.view.View view) {
        targetView = view;
        return this;
    }

    /** The view is looked up in the activity when the guide shows. */
    public GuideBuilder setTargetViewId(int id) {
        targetViewId = id;
        return this;
    }

    /** Opacity of the dark mask, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Corner radius of a rectangular highlight, in dp. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Grows the highlight beyond the view on every side, in dp (shrinks it when negative). */
    public GuideBuilder setHighTargetPadding(int padding) {
        padLeft = padTop = padRight = padBottom = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        padTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        padBottom = padding;
        return this;
    }

    /** When true the mask covers the view too, with no hole. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** When true a tap on the mask also reaches the views beneath it. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** 0 highlights a rounded rectangle, 1 a circle. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
        return this;
    }

    public GuideBuilder setOnMaskClickListener(OnMaskClickListener listener) {
        maskClickListener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {

        void onShown();

        void onDismiss();
    }

    public interface OnMaskClickListener {

        void onMaskClick();
    }
}
