/*
 * Robolectric tests of the screen's custom views: the view that records MaxBitmapSize on a
 * hardware draw, the ScrimInsetsFrameLayout root that paints bands over system-window insets, and
 * NestedScrollWebView's nested scrolling. HardwareCanvas reports hardware acceleration with fixed
 * bitmap limits, while RecordingCanvas is a software canvas that keeps every rectangle painted in
 * the scrim colour. MaxBitmapSize is static, so a test presets it before drawing.
 */
package com.tutorial.BusinessNegotiationSkills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /** A canvas that says it is hardware accelerated, with a 4096 by 2048 bitmap limit. */
    static class HardwareCanvas extends Canvas {
        @Override
        public boolean isHardwareAccelerated() {
            return true;
        }

        @Override
        public int getMaximumBitmapWidth() {
            return 4096;
        }

        @Override
        public int getMaximumBitmapHeight() {
            return 2048;
        }
    }

    /** A software canvas that records the rectangles drawn on it in the scrim's colour. */
    static class RecordingCanvas extends Canvas {
        final List<Rect> scrim = new ArrayList<>();

        RecordingCanvas() {
            // Backed by a 100 by 200 bitmap so draws have a real software target of the same size
            // as the laid-out root.
            super(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(Rect rect, Paint paint) {
            // Rectangles in other colours are dropped, and none is passed on to the bitmap since
            // super is not called.
            if (paint.getColor() == 0x44000000) {
                scrim.add(new Rect(rect));
            }
        }
    }

    static ScrimInsetsFrameLayout screenRoot() {
        // The screen's root is the first child of the content frame.
        return (ScrimInsetsFrameLayout) ((ViewGroup) Html49822Test.start().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aSoftwareCanvasLeavesTheMaxBitmapSizeAndDrawingStops() {
        ScrimInsetsFrameLayout root = screenRoot();
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        // The last child of the root's first child is the view that records the bitmap limit, as
        // the hardware test below shows.
        View view = layout.getChildAt(layout.getChildCount() - 1);
        MaxBitmapSize.width = 1;
        MaxBitmapSize.height = 2;
        // Presetting 1 and 2 lets the asserts tell a software draw that writes nothing from one
        // that writes zeros.
        root.draw(new RecordingCanvas());
        assertEquals(1, MaxBitmapSize.width);
        assertEquals(2, MaxBitmapSize.height);
        assertTrue(layout.willNotDraw());
        assertTrue(view.willNotDraw());
        assertNull(view.getParent());
    }

    @Test
    public void aHardwareCanvasGivesTheMaxBitmapSize() {
        ViewGroup layout = (ViewGroup) screenRoot().getChildAt(0);
        // Drawn alone on a hardware canvas, the view copies the canvas limits, 4096 by 2048, into
        // MaxBitmapSize.
        layout.getChildAt(layout.getChildCount() - 1).draw(new HardwareCanvas());
        assertEquals(4096, MaxBitmapSize.width);
        assertEquals(2048, MaxBitmapSize.height);
    }

    /** The scrim's bands drawn on a 100 by 200 root. */
    static List<Rect> scrimBands(ScrimInsetsFrameLayout root) {
        // Laying out at 100 by 200 matches the recording canvas, so band edges come out as exact
        // pixel numbers.
        root.layout(0, 0, 100, 200);
        RecordingCanvas canvas = new RecordingCanvas();
        root.draw(canvas);
        return canvas.scrim;
    }

    @Test
    public void theScrimIsDrawnOverTheInsetsOnlyOnceTheyCome() {
        ScrimInsetsFrameLayout root = screenRoot();
        assertTrue(root.willNotDraw());
        // Before any insets the root does not draw and no band is recorded.
        assertEquals(List.of(), scrimBands(root));
        // Insets left 1, top 2, right 3, bottom 4 on a 100 by 200 root give a top band down to 2,
        // a bottom band from 196, and side bands 0 to 1 and 97 to 100 spanning 2 to 196 between
        // them.
        root.fitSystemWindows(new Rect(1, 2, 3, 4));
        assertFalse(root.willNotDraw());
        assertEquals(List.of(new Rect(0, 0, 100, 2), new Rect(0, 196, 100, 200), new Rect(0, 2, 1, 196),
                new Rect(97, 2, 100, 196)), scrimBands(root));
    }

    /** A nested scrolling parent that records the pre-scrolls offered to it. */
    static class Parent extends NestedScrollView {
        final List<Integer> preScrolls = new ArrayList<>();

        Parent(android.content.Context context) {
            super(context);
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
            // Records dy and consumes nothing, so the child keeps the whole move.
            preScrolls.add(dy);
        }
    }

    @Test
    public void theWebViewOffersItsMovesToANestedScrollingParentFirst() {
        NestedScrollWebView webView = (NestedScrollWebView) Html49822Test.webView(Html49822Test.start());
        ((ViewGroup) webView.getParent()).removeView(webView);
        Parent parent = new Parent(webView.getContext());
        parent.addView(webView);
        long now = SystemClock.uptimeMillis();
        // Moving the finger up from y 500 to 480 offers a dy of 20 to the parent's pre-scroll,
        // exactly once.
        webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        webView.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 480, 0));
        assertEquals(List.of(20), parent.preScrolls);
    }
}
