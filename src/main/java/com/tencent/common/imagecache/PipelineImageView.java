package com.tencent.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.tencent.common.imagecache.view.controller.PipelineController;

/**
 * Image view fed by the image pipeline: its {@link PipelineController} hands each decoded image to
 * {@link #onCreateDrawable}, and the drawable made from it is shown. Until then the placeholder shows.
 */
public class PipelineImageView extends ImageView {
    protected final PipelineController controller = new PipelineController(this);

    public PipelineImageView(Context context) {
        super(context);
    }

    /** Shown while no image has arrived. */
    public void setPlaceholderResId(int resId) {
        if (getDrawable() == null) {
            setImageResource(resId);
        }
    }

    /** The drawable of a decoded image: the bitmap given, else the one the reference holds; null when neither. */
    public Drawable createDrawable(PipelineController controller, CloseableReference<CloseableImage> data, Bitmap bmp, int bmpHeight) {
        if (bmp == null && data != null && data.isValid() && data.get() instanceof CloseableStaticBitmap) {
            bmp = ((CloseableStaticBitmap) data.get()).getUnderlyingBitmap();
        }
        return bmp == null ? null : new BitmapDrawable(getResources(), bmp);
    }

    /** Called by the controller for each image; subclasses may build their own drawable. */
    @SuppressWarnings("unchecked")
    public Drawable onCreateDrawable(Object controller, CloseableReference data, Object bmp, int bmpHeight) {
        return createDrawable((PipelineController) controller, data, (Bitmap) bmp, bmpHeight);
    }

}
