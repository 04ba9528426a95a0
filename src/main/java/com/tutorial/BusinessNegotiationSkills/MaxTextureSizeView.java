/*
 * A one-shot probe: on its first draw on a hardware canvas it records the maximum bitmap width and
 * height into MaxBitmapSize, then removes itself from its parent.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
    public MaxTextureSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }
    public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Below API 14, or on a software canvas, the sizes stay unchanged but the view still
        // removes itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                MaxBitmapSize.width = canvas.getMaximumBitmapWidth();
                MaxBitmapSize.height = canvas.getMaximumBitmapHeight();
            }
        }
        // The parent must be a ViewGroup; removing the view keeps the probe from drawing again.
        ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(this);
        setWillNotDraw(true);
    }
}
