/*
 * Static helpers that read strings, colors, bitmaps, drawables, dimensions and density from the
 * application context's resources. Image calls first look the id up in the region table: a hit
 * decodes the sheet unscaled and cuts out the rectangle, while a miss decodes the id itself and
 * falls back to drawing the drawable into a bitmap. The scaling helpers build on getBitmap, so
 * both kinds of id work there.
 */
package com.tencent.mtt.base.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.tencent.mtt.ContextHolder;

/**
 * The app's resources, read from the application context.
 *
 * Image ids found in the sprite region table {@code com.tencent.mtt.base.e.c.a}
 * (id -> {sheet drawable id, x, y, width, height}) are served as that rectangle of the sheet.
 */
public class ResourceUtils {

    public static Resources getResources() {
        return ContextHolder.getAppContext().getResources();
    }

    // ---- strings ----

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static CharSequence getText(int id) {
        return getResources().getText(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static String formatString(int id, Object... args) {
        return getResources().getString(id, args);
    }

    // ---- colors ----

    public static int getColor(int id) {
        // A null theme means theme attributes referenced by the color are not resolved.
        return getResources().getColor(id, null);
    }

    /** The alpha (0-255) of a color resource. */
    public static int getAlpha(int id) {
        // For example, 0x80FFFFFF gives 128.
        return Color.alpha(getColor(id));
    }

    // ---- images ----

    /** The bitmap of a drawable id or of a sprite region id, in the sheet's own pixels. */
    public static Bitmap getBitmap(int id) {
        int[] region = com.tencent.mtt.base.e.c.a.get(id);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Without density scaling the bitmap keeps the file's pixel size, so the region's x, y,
        // width and height match it. Otherwise an image from a denser bucket would be shrunk and
        // the rectangle would be off.
        opts.inScaled = false;
        if (region != null) {
            Bitmap sheet = BitmapFactory.decodeResource(getResources(), region[0], opts);
            if (sheet == null) {
                return null;
            }
            // The rectangle must lie within the sheet, or createBitmap throws
            // IllegalArgumentException.
            return Bitmap.createBitmap(sheet, region[1], region[2], region[3], region[4]);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, opts);
        // decodeResource returns null for ids that are not bitmap files, such as vector or shape
        // XML; those are drawn at their intrinsic size instead.
        if (bitmap == null) {
            Drawable drawable = getResources().getDrawable(id, null);
            bitmap = drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return bitmap;
    }

    public static Bitmap getBitmap(int id, float scale) {
        Bitmap bitmap = getBitmap(id);
        if (bitmap == null || scale == 1.0f) {
            return bitmap;
        }
        // 48x32 at scale 0.5 gives 24x16; a side that would round to 0 is kept at 1 pixel.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap getBitmap(int id, int width, int height) {
        Bitmap bitmap = getBitmap(id);
        // A bitmap that already has the requested size is returned unchanged.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Drawable getDrawable(int id) {
        if (com.tencent.mtt.base.e.c.a.containsKey(id)) {
            Bitmap bitmap = getBitmap(id);
            return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        }
        return getResources().getDrawable(id, null);
    }

    /** The drawable drawn at the given width and height. */
    public static Drawable getScaledDrawable(int id, int width, int height) {
        Bitmap bitmap = getBitmap(id, width, height);
        return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- dimensions (pixels) ----

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelOffset(int id) {
        // getDimensionPixelSize rounds and keeps a nonzero size at least 1 px, while this
        // truncates: 10.6 px gives 11 there and 10 here.
        return getResources().getDimensionPixelOffset(id);
    }

    public static float getDimenFloat(int id) {
        return getResources().getDimension(id);
    }

    // ---- density ----

    public static float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    public static int dip2px(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 px and gives 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public static int dpToScaledPx(int sp) {
        // The value is converted as sp, so the user's font scale applies: 14 at density 2 and font
        // scale 1.15 is 32.2 px, which gives 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

}
