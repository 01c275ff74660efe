package com.tencent.mtt.base.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.setting.facade.IImgLoadService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image view that shows the picture at a URL: it fetches it with HttpURLConnection on the IO
 * pool, decodes it there and sets it on the main thread. Until then, and after a failure, it shows
 * its default drawable (the placeholder). It can round its corners or clip to a circle and draw a
 * cover colour, a pressed mask and a night mask over the picture.
 */
public class UrlImageView extends ImageView {
    private static final int NIGHT_MASK = 0x80000000;
    private static final int PRESSED_MASK = 0x33000000;

    protected Drawable defaultDrawable;
    private String url;
    private String referer;
    private boolean deactivated;
    private boolean showPlaceholder;
    private boolean fadeEnabled = true;
    private boolean maskEnabled;
    private boolean nightMaskEnabled;
    private boolean circle;
    private float radius;
    private int coverColor;
    private int imageLoadMode;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint maskPaint = new Paint();

    public UrlImageView(Context context) {
        this(context, false);
    }

    /** With showPlaceholder the default drawable is shown while no picture is there. */
    public UrlImageView(Context context, boolean showPlaceholder) {
        super(context);
        this.showPlaceholder = showPlaceholder;
        initDefaults();
    }

    protected void initDefaults() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setUrl(String url) {
        deactivated = false;
        if (TextUtils.equals(url, this.url) && getDrawable() != null && getDrawable() != defaultDrawable) {
            return;
        }
        this.url = url;
        applyDefaultDrawable();
        if (TextUtils.isEmpty(url) || imageLoadMode == IImgLoadService.MODE_NO_IMAGE) {
            return;
        }
        final String requested = url;
        final long start = System.currentTimeMillis();
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = fetch(requested, referer);
                } catch (Throwable e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error != null ? error : new IllegalStateException("not an image: " + requested);
                final long cost = System.currentTimeMillis() - start;
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (deactivated || !TextUtils.equals(requested, UrlImageView.this.url)) {
                            return;
                        }
                        if (result != null) {
                            onLoadSuccess(requested, result, cost, 0);
                        } else {
                            onLoadFailed(requested, failure);
                        }
                    }
                });
            }
        });
    }

    /** IImgLoadService's mode: in no-image mode the view keeps its default drawable and fetches nothing. */
    public void setImageLoadMode(int mode) {
        imageLoadMode = mode;
    }

    public void setImageUrl(String url) {
        setUrl(url);
    }

    public String getUrl() {
        return url;
    }

    /** The page the picture is on (may be null): the requests of later setUrl calls carry it as referer. */
    public void setReferer(String referer) {
        this.referer = referer;
    }

    public static Bitmap fetch(String url) throws Exception {
        return fetch(url, null);
    }

    public static Bitmap fetch(String url, String referer) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (!TextUtils.isEmpty(referer)) {
            connection.setRequestProperty("Referer", referer);
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Called on the main thread with the decoded picture of the current url. */
    public void onLoadSuccess(String url, Bitmap bitmap, long costMillis, int from) {
        setImageBitmap(bitmap);
        if (fadeEnabled) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    /** Called on the main thread when the current url gave no picture. */
    public void onLoadFailed(String url, Throwable error) {
        applyDefaultDrawable();
    }

    /** The view is shown again (a list row in view): a picture it gave up is loaded again. */
    public void onActive() {
        setUrl(url);
    }

    /** The view is out of sight: it gives up its picture and shows its default until it is active again. */
    public void onDeactive() {
        deactivated = true;
        applyDefaultDrawable();
    }

    /** Shows the default drawable (nothing when the placeholder is off). */
    protected void applyDefaultDrawable() {
        setImageDrawable(showPlaceholder ? defaultDrawable : null);
    }

    public void setDefaultDrawable(Drawable drawable) {
        Drawable old = defaultDrawable;
        defaultDrawable = drawable;
        if (drawable != null) {
            showPlaceholder = true;
        }
        // Shown directly: a subclass's applyDefaultDrawable may itself set the default drawable.
        if (getDrawable() == null || (old != null && getDrawable() == old)) {
            setImageDrawable(showPlaceholder ? defaultDrawable : null);
        }
    }

    public void setPlaceholderDrawable(Drawable drawable) {
        setDefaultDrawable(drawable);
    }

    public void setPlaceholderImageId(int drawableId) {
        setDefaultDrawable(ResourceUtils.getDrawable(drawableId));
    }

    public void setPlaceholderColorId(int colorId) {
        setDefaultDrawable(new ColorDrawable(ResourceUtils.getColor(colorId)));
    }

    public void setShowPlaceholder(boolean show) {
        showPlaceholder = show;
    }

    public void clearPlaceholder() {
        if (getDrawable() == defaultDrawable) {
            setImageDrawable(null);
        }
        defaultDrawable = null;
        showPlaceholder = false;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeInEnabled(boolean enabled) {
        setFadeEnabled(enabled);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        setRadius(radius);
    }

    /** Without round corners the radius is dropped. */
    public void setRoundCorner(boolean round) {
        if (!round) {
            setRadius(0);
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    /** A colour (resource id) drawn over the picture; 0 draws none. */
    public void setCoverColor(int colorId) {
        coverColor = colorId == 0 ? 0 : ResourceUtils.getColor(colorId);
        invalidate();
    }

    /** Darkens the picture while the view is pressed. */
    public void setMaskEnabled(boolean enabled) {
        maskEnabled = enabled;
    }

    /** Darkens the picture while the night skin is on. */
    public void setImageNightMaskEnabled(boolean enabled) {
        nightMaskEnabled = enabled;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (maskEnabled) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        boolean clipped = (circle || radius > 0) && w > 0 && h > 0;
        if (clipped) {
            canvas.save();
            bounds.set(0, 0, w, h);
            clip.reset();
            float r = circle ? Math.min(w, h) / 2f : radius;
            clip.addRoundRect(bounds, r, r, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (coverColor != 0) {
            canvas.drawColor(coverColor);
        }
        if (maskEnabled && isPressed()) {
            canvas.drawColor(PRESSED_MASK);
        }
        if (nightMaskEnabled && SettingConfig.getInstance().isNightMode()) {
            maskPaint.setColor(NIGHT_MASK);
            canvas.drawRect(0, 0, w, h, maskPaint);
        }
        if (clipped) {
            canvas.restore();
        }
    }
}
