/*
 * Draws two vertical gradient bands over the view, one at the top fading from the start color to
 * clear and a mirrored one at the bottom fading back to the start color; nothing is drawn in lite
 * mode. The shaders are built lazily during drawing and dropped when the height changes, so the
 * bottom band follows the new size.
 */
package com.tencent.mtt.external.explorerone.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.uifw2.base.ui.widget.QBView;
import com.quadevo.facechanger.AppResources;

public class GradientView extends QBView {
    private static final int topColor = ResourceUtils.getColor(AppResources.ColorRes2.gradientStartColor);
    private static final int bottomColor = ResourceUtils.getColor(AppResources.ColorRes2.backgroundClear);

    private static final int gradientHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gradientHeight);

    private LinearGradient topGradient;
    private LinearGradient bottomGradient;
    private Paint topPaint = new Paint();
    private Paint bottomPaint = new Paint();

    public GradientView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!AppConfig.isLiteMode()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            if (topGradient == null) {
                // The top band only depends on the fixed gradient height, not on the view size.
                topGradient = new LinearGradient(0, 0, 0, gradientHeight,
                    topColor, bottomColor, Shader.TileMode.CLAMP);
            }

            topPaint.setShader(topGradient);
            canvas.drawRect(0, 0, width, gradientHeight, topPaint);

            if (bottomGradient == null) {
                // Coordinates depend on the view height; for example, a height of 1920 with a band
                // of 200 spans from 1720 to 1920, which is why a height change must rebuild it.
                bottomGradient = new LinearGradient(0, height - gradientHeight, 0, height,
                    bottomColor, topColor, Shader.TileMode.CLAMP);
            }

            bottomPaint.setShader(bottomGradient);
            canvas.drawRect(0, height - gradientHeight, width, height, bottomPaint);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Width changes keep the shaders because both bands are vertical and drawn with the
        // current width each time; an old height of 0 means the first layout, before any shader
        // has been built.
        if (newHeight != oldHeight && oldHeight != 0) {
            topGradient = null;
            bottomGradient = null;

            requestLayout();
            invalidate();
        }
    }
}
