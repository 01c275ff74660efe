package com.tencent.mtt.external.explorerone.camera.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** A photo's thumbnail on a map marker, cut to fill its box. */
public class CameraThumbnailView extends ImageView {

    public CameraThumbnailView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** A null thumbnail clears the picture. */
    public void setThumbnail(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public CameraThumbnailView build() {
            return new CameraThumbnailView(context);
        }
    }
}
