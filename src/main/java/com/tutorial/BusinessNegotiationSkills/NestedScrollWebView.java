/*
 * Makes a WebView act as a nested scrolling child: NestedScrollingChildHelper does the
 * bookkeeping, and the public dispatch methods forward to it. onTouchEvent runs one vertical
 * nested scroll per gesture, starting it on down, dispatching pre-scroll and scroll on each move,
 * and stopping it on up, cancel or a pointer change. Because the parent can move this view during
 * a gesture, the offsets it reports are applied to a copy of the event that the WebView receives,
 * and offsetAccumulator carries their running total.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * NestedScrollWebView: a WebView whose onTouchEvent dispatches nested scrolling,
 * so it can be used as a drop-in replacement for a WebView in a NestedScrollView.
 */

public class NestedScrollWebView extends WebView
        implements NestedScrollingChild {

    /**
     * Y of the previous touch, corrected for parent offsets, from which each move's dy is
     * measured.
     */
    private int lastY;
    /**
     * Total window offset the parent has applied since the last ACTION_DOWN, which resets it to 0.
     */
    private int offsetAccumulator;
    /**
     * Reused on every move to avoid allocations. scrollConsumed receives the parent's consumed
     * amounts and scrollOffset the window offset.
     */
    private final int [] scrollConsumed = new int[2];
    private final int [] scrollOffset = new int[2];
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this; the helper must exist before setNestedScrollingEnabled, which
     * forwards to it.
     */
    private void init(){
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed){
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY){
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy,
                                           int[] consumed, int[] offsetInWindow){
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow){
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    public boolean hasNestedScrollingParent(){
        return childHelper.hasNestedScrollingParent();
    }

    public boolean isNestedScrollingEnabled(){
        return childHelper.isNestedScrollingEnabled();
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        // vtev is a copy that picks up the parent offsets during moves and is recycled before
        // returning. Down and up events instead reach the WebView as the original event, shifted
        // by the accumulated offset.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if(action == MotionEvent.ACTION_DOWN){
            offsetAccumulator = 0;
        }
        final int y = (int)event.getY();
        event.offsetLocation(0, offsetAccumulator);
        switch(action){
            case MotionEvent.ACTION_DOWN : {
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                res = super.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE : {
                // dy is positive when the finger moves up: lastY 300 and y 280 give dy 20, a
                // scroll of 20 pixels toward the page bottom.
                int dy = lastY - y;

                //// NESTED SCROLL PRE DISPATCH
                if(dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)){
                    // The parent's share is removed first: dy 20 with 5 consumed leaves 15 for the
                    // WebView.
                    dy -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    offsetAccumulator += scrollOffset[1];
                }

                //// NORMAL SCROLL
                int oldY = getScrollY();
                // Subtracting the parent's offset measures the next move from where the finger now
                // sits relative to the moved view.
                lastY = y - scrollOffset[1];
                // Scrolling stops at 0, and dy keeps only what the top edge could not take. For
                // example, scrollY 10 with dy -25 gives newScrollY 0, leaving -15 to offer the
                // parent.
                final int newScrollY = Math.max(0, oldY + dy);
                dy -= newScrollY - oldY;
                if(dispatchNestedScroll(0, newScrollY - dy, 0, dy, scrollOffset)){
                    lastY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    offsetAccumulator += scrollOffset[1];
                }

                // The WebView scrolls itself from the offset-corrected copy, not from the raw
                // event.
                res = super.onTouchEvent(vtev);
                break;
            }
            // A second finger, a lift or a cancel ends the nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN :
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_POINTER_UP :
            case MotionEvent.ACTION_CANCEL : {
                stopNestedScroll();
                res = super.onTouchEvent(event);
                break;
            }
        }
        vtev.recycle();

        return res;
    }

    public void setNestedScrollingEnabled(boolean enabled){
        childHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes){
        return childHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll(){
        childHelper.stopNestedScroll();
    }
}
