/*
 * Draws an entity's picture and tracks which fetch it is waiting for. loadUrl records the wanted
 * address and fetches it through ImageCacheManager at once. A lazy view that is not yet attached
 * instead parks the address in pendingUrl, and onAttachedToWindow starts the fetch later. Fetch
 * callbacks count only while their url still equals imageUrl. The stored bitmap, default drawable,
 * alpha and circle flag all feed onDraw.
 */
package com.tencent.mtt.external.explore.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.common.imagecache.QImageManagerBase;

/**
 * Base of the entity views: an entity's picture, fetched by address and drawn in the view's
 * content area (cut to a circle when asked), with a default drawable until it comes. A lazy view
 * fetches only once it is on screen. The subclasses draw their titles and frames over it.
 */
public class BaseEntityView extends FrameLayout implements QImageManagerBase.RequestPicListener {
    protected String entityId = "";
    protected String entityKey = "";
    private final boolean lazyInit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private final Rect content = new Rect();
    private float size;
    private boolean circle;
    private Drawable defaultDrawable;
    private String imageUrl;
    /**
     * pendingUrl holds an address waiting for attach. It is cleared whenever a fetch goes out or
     * the image is released.
     */
    private String pendingUrl;
    private Bitmap image;
    private int contentAlpha = 255;

    public BaseEntityView(Context context, boolean lazyInit) {
        super(context);
        this.lazyInit = lazyInit;
        setWillNotDraw(false);
    }

    /** The radius of the entity; the view is twice that across unless its parent sets it. */
    public void setSize(float size) {
        this.size = size;
        requestLayout();
        invalidate();
    }

    public void setViewSize(float size) {
        setSize(size);
    }

    public void setCircleShape(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
        invalidate();
    }

    /**
     * The alpha, 0 to 255, applies to the bitmap and to the default drawable alike.
     */
    public void setContentAlpha(int alpha) {
        contentAlpha = alpha;
        invalidate();
    }

    public void loadUrl(String url) {
        imageUrl = url;
        // imageUrl is set even when the fetch is deferred, so the later callback match uses the
        // newest address. A second call before attach replaces the pending address.
        if (lazyInit && !isAttachedToWindow()) {
            pendingUrl = url;
            return;
        }
        pendingUrl = null;
        ImageCacheManager.getInstance().fetchPicture(url, getContext(), this);
    }

    public void loadImage(String url) {
        loadUrl(url);
    }

    /**
     * Tells the cache that the request for the current address is released. It then forgets both
     * addresses and the bitmap, so the default drawable shows on the next draw.
     */
    public void releaseImage() {
        if (imageUrl != null) {
            ImageCacheManager.getInstance().onReleaseRequestPicture(imageUrl, getContext());
        }
        imageUrl = null;
        pendingUrl = null;
        image = null;
        invalidate();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a deferred load restarts here. The view is now attached, so loadUrl fetches at once
        // and clears pendingUrl.
        if (pendingUrl != null) {
            loadUrl(pendingUrl);
        }
    }

    @Override
    public void onRequestSuccess(Bitmap bitmap, String url) {
        // Compares against the latest requested address, so a result for an address that was
        // replaced or released is ignored.
        if (TextUtils.equals(url, imageUrl)) {
            onImageLoaded(url, bitmap, 0, 0);
        }
    }

    @Override
    public void onRequestFail(Throwable error, String url) {
        if (TextUtils.equals(url, imageUrl)) {
            onImageLoadFailed(url, error);
        }
    }

    /**
     * Stores the bitmap for the next onDraw. The other arguments are not read here.
     */
    public void onImageLoaded(String url, Bitmap bitmap, long observerId, int cacheType) {
        image = bitmap;
        invalidate();
    }

    public void onImageLoadFailed(String url, Throwable e) {
        onImageFailed(url, e);
    }

    /**
     * Clearing the bitmap makes onDraw fall back to the default drawable.
     */
    public void onImageFailed(String url, Throwable e) {
        image = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // size is a radius. For example, size 24.6 gives a side of round(49.2) = 49 px, which
        // resolveSize then fits to the parent's spec. A size of 0 leaves the parent's specs
        // unchanged.
        if (size > 0) {
            int side = Math.round(size * 2);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(side, widthMeasureSpec), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(side, heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The content area is the view minus its padding. If the padding leaves no area, only what
        // super draws remains.
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (content.isEmpty()) {
            return;
        }
        canvas.save();
        if (circle) {
            clip.reset();
            // The circle is centred and its diameter is the shorter side. A 100 by 60 content area
            // gets a radius of 30.
            clip.addCircle(content.exactCenterX(), content.exactCenterY(), Math.min(content.width(), content.height()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // A recycled bitmap is treated like a missing one, so the default drawable is drawn
        // instead.
        if (image != null && !image.isRecycled()) {
            paint.setAlpha(contentAlpha);
            canvas.drawBitmap(image, null, content, paint);
        } else if (defaultDrawable != null) {
            defaultDrawable.setBounds(content);
            defaultDrawable.setAlpha(contentAlpha);
            defaultDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
