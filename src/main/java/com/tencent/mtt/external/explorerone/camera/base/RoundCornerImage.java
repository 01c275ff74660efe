/*
 * Extends a URL-loading image view with an optional rounded-corner clip, a placeholder color until
 * a default drawable exists, and an error icon centered over the image. showError is cleared when
 * a url is set or a load succeeds, and set when a load fails or the url is empty. onDraw reads it
 * on each frame and rebuilds the clip from the measured size and cornerRadius.
 */
package com.tencent.mtt.external.explorerone.camera.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.utils.AppConfig;
import com.quadevo.facechanger.AppResources;

public class RoundCornerImage extends UrlImageView
{
    /**
     * Used for both corner axes and stays 0, a plain rectangle, until setRadius is called;
     * setRadius does not redraw by itself.
     */
    private float cornerRadius;
    private Path clipPath;
    private RectF clipRect;
    private boolean clipEnabled;
    /**
     * Set by any non-null setDefaultDrawable, including the placeholder from applyDefaultDrawable,
     * and never reset here.
     */
    private boolean hasImage;
    private boolean showError = false;
    private Drawable errorDrawable = null;

    public RoundCornerImage(Context context)
    {
        this(context, false);
    }

    /**
     * clip decides whether onDraw applies the rounded clip; the one-argument constructor passes
     * false.
     */
    public RoundCornerImage(Context context, boolean clip)
    {
        super(context);
        this.setFadeEnabled(false);
        initDefaults();

        clipPath = new Path();
        clipRect = new RectF();
        clipEnabled = clip;
        hasImage = false;
    }

    @Override
    protected void applyDefaultDrawable()
    {
        if(!hasImage)
        {
            defaultDrawable = new ColorDrawable(ResourceUtils.getColor(AppResources.ColorRes2.imagePlaceholderColor));
            // Going through setDefaultDrawable sets hasImage, so later calls take the superclass
            // branch.
            setDefaultDrawable(defaultDrawable);
        }
        else
        {
            super.applyDefaultDrawable();
        }
    }

    @Override
    public void setRadius(float radius)
    {
        cornerRadius = radius;
    }

    @Override
    public void setDefaultDrawable(Drawable drawable)
    {
        super.setDefaultDrawable(drawable);
        if(drawable != null)
        {
            hasImage = true;
        }
    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap, long alpha, int index)
    {
        showError = false;
        super.onLoadSuccess(url, bitmap, alpha, index);
    }

    @Override
    public void onLoadFailed(String url, Throwable throwable)
    {
        showError = true;
        super.onLoadFailed(url, throwable);
    }

    @Override
    public void setUrl(String url)
    {
        showError = false;
        super.setUrl(url);
        if(TextUtils.isEmpty(url))
        {
            // An empty or null url shows the error icon at once, without waiting for a load
            // callback.
            showError = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The clip needs both the flag and SDK version 16 or later; otherwise the image draws
        // unclipped, with the same error-icon logic.
        if(clipEnabled && AppConfig.getSdkVersion() >= 16)
        {
            // Any Throwable from here on is ignored, and the rest of that frame is skipped.
            try
            {
                // Paired with the restore below, so the clip ends before the icon is drawn.
                canvas.save();    
                int width = getMeasuredWidth(), height = getMeasuredHeight();
                // An unmeasured view, with zero width or height, skips both the clip and the icon.
                if((width * height) > 0)
                {
                    clipRect.set(0, 0, width, height);
                    clipPath.reset();
                    clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
                    canvas.clipPath(clipPath);
                }                 
                super.onDraw(canvas);
                canvas.restore();
                if((width * height) > 0 && showError)
                {
                    if(errorDrawable == null)
                        errorDrawable = ResourceUtils.getDrawable(AppResources.DrawableRes2.imageErrorIcon);
                    // Centers the icon by its intrinsic size: a 200x100 view and a 48x48 icon give
                    // x = 76 and y = 26.
                    int x = width / 2 - errorDrawable.getIntrinsicWidth() / 2;
                    int y = height / 2 - errorDrawable.getIntrinsicHeight() / 2;
                    canvas.translate(x, y);
                    errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
                    errorDrawable.draw(canvas);
                    // Undoing the translation leaves the canvas as it was.
                    canvas.translate(-x, -y);
                }
            }catch(Throwable e)
            {
                //ignore
            }
        }
        else
        {
            super.onDraw(canvas);
            int width = getMeasuredWidth(), height = getMeasuredHeight();
            if((width * height) > 0 && showError)
            {
                if(errorDrawable == null)
                    errorDrawable = ResourceUtils.getDrawable(AppResources.DrawableRes2.imageErrorIcon);
                int x = width / 2 - errorDrawable.getIntrinsicWidth() / 2;
                int y = height / 2 - errorDrawable.getIntrinsicHeight() / 2;
                canvas.translate(x, y);
                errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
                errorDrawable.draw(canvas);
                canvas.translate(-x, -y);
            }
        }
    } 
}
