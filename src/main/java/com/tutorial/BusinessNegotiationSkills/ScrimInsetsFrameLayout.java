/*
 * fitSystemWindows keeps a copy of the insets and turns drawing on only when a scrim drawable
 * exists. It does not call super and returns true, marking the insets consumed. draw then paints
 * the drawable as four strips along the edges, above the children. The drawable's callback is
 * attached only while the view is in a window.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that draws a scrim drawable over the system window insets
 * it receives in fitSystemWindows.
 */

public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Drawable read from insetForeground; it may be null, in which case nothing is painted.
     */
    private Drawable insetScrim;
    /**
     * Null until fitSystemWindows runs, which keeps draw from painting before the insets are
     * known.
     */
    private Rect insets;
    /**
     * Reused for every strip so that draw allocates nothing.
     */
    private Rect tempRect = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the scrim drawable, insetForeground, and recycles the array after reading. Drawing
     * stays off until insets arrive.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout,
                defStyle, 0);
        if(a!= null) {
            insetScrim = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            a.recycle();
            setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the scrim covers them.
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && insetScrim != null) {
            // The top and bottom strips span the full width, and the side strips fill the height
            // between them. For example, height 1920 with top 63 and bottom 126 gives side strips
            // from y 63 to 1794.
            int saveCount = canvas.save();
            // Translating by the scroll offset keeps the strips on the visible edges while the
            // content scrolls.
            canvas.translate(getScrollX(), getScrollY());
            // Top
            tempRect.set(0, 0, width, insets.top);
            insetScrim.setBounds(tempRect);
            insetScrim.draw(canvas);
            // Bottom
            tempRect.set(0, height - insets.bottom, width, height);
            insetScrim.setBounds(tempRect);
            insetScrim.draw(canvas);
            // Left
            tempRect.set(0, insets.top, insets.left, height - insets.bottom);
            insetScrim.setBounds(tempRect);
            insetScrim.draw(canvas);
            // Right
            tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetScrim.setBounds(tempRect);
            insetScrim.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The stored copy is unaffected by later changes to the passed Rect.
        this.insets = new Rect(insets);
        setWillNotDraw(insetScrim == null);
        // Redraws on the next animation frame so the new insets are painted.
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback lets the drawable ask this view to redraw; onDetachedFromWindow clears it
        // so that the drawable drops its reference to the detached view.
        if (insetScrim != null) {
            insetScrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetScrim != null) {
            insetScrim.setCallback(null);
        }
    }
    public void setOnInsetsCallback(OnInsetsCallback callback) {
        insetsCallback = callback;
    }
    public static interface OnInsetsCallback {
    }
}
