package com.tencent.mtt.operation;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The worked examples in BitmapCropUtils' comments, through drawCropped. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCropUtilsTest {

    /** A Bitmap-backed canvas that keeps the source rect of the last drawBitmap. */
    private static class RecordingCanvas extends Canvas {
        Rect src;
        Rect dst;

        RecordingCanvas(Bitmap target) {
            super(target);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            this.src = new Rect(src);
            this.dst = new Rect(dst);
            super.drawBitmap(bitmap, src, dst, paint);
        }
    }

    private static RecordingCanvas draw(int viewW, int viewH, BitmapCropUtils.CropParams p) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, viewW, viewH);
        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888));
        Bitmap source = Bitmap.createBitmap((int) p.targetWidth, (int) p.targetHeight, Bitmap.Config.ARGB_8888);
        BitmapCropUtils.drawCropped(view, canvas, source, p);
        return canvas;
    }

    private static BitmapCropUtils.CropParams params(float w, float h, float header, float footer, float tw, float th) {
        BitmapCropUtils.CropParams p = new BitmapCropUtils.CropParams();
        p.width = w;
        p.height = h;
        p.headerHeight = header;
        p.footerHeight = footer;
        p.targetWidth = tw;
        p.targetHeight = th;
        return p;
    }

    @Test
    public void keepsWidthTrimmingFooterThenTop_orKeepsHeightTrimmingSides() {
        // view 300x200, 300x400 layout, target 600x800, header 50, footer 100 -> (0,200,600,600)
        RecordingCanvas wide = draw(300, 200, params(300, 400, 50, 100, 600, 800));
        assertEquals(new Rect(0, 200, 600, 600), wide.src);
        assertEquals(new Rect(0, 0, 300, 200), wide.dst);

        // view 150x300, 300x300 layout, target 600x600 -> (150,0,450,600)
        assertEquals(new Rect(150, 0, 450, 600), draw(150, 300, params(300, 300, 0, 0, 600, 600)).src);

        // same ratio: the whole bitmap
        assertEquals(new Rect(0, 0, 600, 800), draw(300, 400, params(300, 400, 50, 100, 600, 800)).src);
    }

    @Test
    public void fitModeTurnsOnHeaderPlusFooter() {
        // origin 1000x500 in 300x300: gap 150; mode 1 when header + footer >= 150
        assertEquals(1, BitmapCropUtils.computeFitMode(1000, 500, params(300, 300, 50, 100, 600, 600)));
        assertEquals(-1, BitmapCropUtils.computeFitMode(1000, 500, params(300, 300, 49, 100, 600, 600)));
    }
}
