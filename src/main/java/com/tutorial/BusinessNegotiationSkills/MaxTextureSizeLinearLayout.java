package com.tutorial.BusinessNegotiationSkills;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Records the maximum bitmap size of a hardware-accelerated canvas the first time this layout draws,
 * so it can be read from anywhere in the app.
 */

public class MaxTextureSizeLinearLayout extends LinearLayout {
    /**
     * LinearLayout skips onDraw unless this is cleared, and the measurement needs one draw.
     */
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The maximum bitmap size calls need API 14. Only a hardware canvas reports the GPU limit,
        // and a software canvas leaves the stored values unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                MaxBitmapSize.width = canvas.getMaximumBitmapWidth();
                MaxBitmapSize.height = canvas.getMaximumBitmapHeight();
            }
        }
        // Turns drawing off again so the measurement is taken only on the first draw.
        setWillNotDraw(true);
    }
}
