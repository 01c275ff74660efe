package com.tencent.common.imagecache.view.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.tencent.common.imagecache.PipelineImageView;

/** Hands the images the pipeline decodes for one {@link PipelineImageView} to that view. */
public class PipelineController {
    private final PipelineImageView view;

    public PipelineController(PipelineImageView view) {
        this.view = view;
    }

    /** A decoded image arrived: the view makes its drawable from it and shows it. */
    public void onImageDecoded(CloseableReference<CloseableImage> image) {
        Bitmap bmp = null;
        if (image != null && image.isValid() && image.get() instanceof CloseableStaticBitmap) {
            bmp = ((CloseableStaticBitmap) image.get()).getUnderlyingBitmap();
        }
        Drawable drawable = view.onCreateDrawable(this, image, bmp, bmp == null ? 0 : bmp.getHeight());
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
