/*
 * Lays an image out as its own line in editable text and paints an overlay icon on top of it.
 * getSize and draw both get the image from getBottomDrawable, which loads it from imagePath on
 * first use and again after the weakly held drawable is collected. The overlay icon is cached the
 * same way. The image's bounds are fixed when it loads, while the overlay's bounds are recomputed
 * on each draw from the current padding and verticalOffset.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.span;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.BasePublisher;
import com.quadevo.facechanger.AppResources;

import java.lang.ref.WeakReference;

/**
 * Full-width span that draws an image with an overlay drawable in its top-right corner.
 */
public class CPImageSpan extends ReplacementSpan {

    private WeakReference<Drawable> bottomDrawableRef;
    private WeakReference<Drawable> topDrawableRef;

    public String imagePath;

    public int padding;

    public int offset;
    public int verticalOffset;

    public int top;

    private Drawable getTopDrawable() {
        Drawable result = topDrawableRef != null ? topDrawableRef.get() : null;
        if (result == null) {
            result = loadTopDrawable();
            topDrawableRef = new WeakReference<Drawable>(result);
        }
        return result;
    }

    /**
     * A reload reads imagePath and verticalOffset as they are at that moment, so changing them
     * affects the image only once the cached drawable is gone.
     */
    private Drawable getBottomDrawable() {
        Drawable result = bottomDrawableRef != null ? bottomDrawableRef.get()
                : null;
        if (result == null) {
            result = loadImageDrawable();
            bottomDrawableRef = new WeakReference<Drawable>(result);
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
    		float x, int top, int y, int bottom, Paint paint) {

        Drawable bottomDrawable = getBottomDrawable();
        canvas.save();
        // This offset puts the image's bottom edge at the line bottom minus the paint's descent.
        // Example: bounds bottom 800, descent 8, line bottom 1000 gives a translation of 192, so
        // the image ends at 992.
        final int is = -bottomDrawable.getBounds().bottom
                - paint.getFontMetricsInt().descent;
        canvas.translate(x, bottom + is);
        bottomDrawable.draw(canvas);
        canvas.restore();

        this.top = top;

        // overlay in the top-right corner
        Drawable topDrawable = getTopDrawable();
        // Example: screen 1080, padding 10, horizontalPadding 20, a 48 by 48 icon, top 0 and
        // verticalOffset 0 give bounds from (982, 10) to (1030, 58).
        topDrawable.setBounds(
                AppConfig.getScreenWidth() - topDrawable.getIntrinsicWidth() - padding
                        - BasePublisher.horizontalPadding * 2, top + padding + verticalOffset,
                AppConfig.getScreenWidth() - padding - BasePublisher.horizontalPadding * 2, topDrawable.getIntrinsicHeight() + top + padding + verticalOffset);

        topDrawable.draw(canvas);

    }

    public Drawable loadTopDrawable() {
        return ResourceUtils
                .getDrawable(AppResources.DrawableRes2.imageSpanOverlay);
    }

    public Drawable loadImageDrawable() {
        Drawable lastDrawable = Drawable.createFromPath(imagePath);

        // createFromPath gives null when the file can't be decoded, and a solid placeholder of
        // resource-defined height replaces it.
        if (lastDrawable == null) {
            lastDrawable = new ColorDrawable(ResourceUtils
                    .getColor(ToolbarResIds.imageSpanPlaceholder));
            lastDrawable.setBounds(1, 1 * verticalOffset, AppConfig.getScreenWidth() - 2,
                    ResourceUtils.getDimensionPixelSize(MenuResIds.imageSpanPlaceholderHeight) + verticalOffset);

        } else {
            // Keeps the image's aspect ratio at the available width. Example: an 800 by 600 image
            // on a 1080 screen with horizontalPadding 20 gives ratio 0.75, width 1038 and height
            // 778.
            float ratio = (float) lastDrawable.getIntrinsicHeight()
                    / lastDrawable.getIntrinsicWidth();

            int width = AppConfig.getScreenWidth() - BasePublisher.horizontalPadding * 2 - 2;

            int heightWOffset = (int) (ratio * width);
            lastDrawable.setBounds(1, 1 * verticalOffset, width,
                    heightWOffset + verticalOffset);
        }
        return lastDrawable;
    }

    /* Reserves a full-width line as tall as the image. */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Rect rect = getBottomDrawable().getBounds();
        // Line metrics are set only when fm is supplied. The ascent reaches the image's bottom
        // edge above the baseline, and the line ends verticalOffset below the baseline.
        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = verticalOffset;
        }

        return AppConfig.getScreenWidth();
    }

}
