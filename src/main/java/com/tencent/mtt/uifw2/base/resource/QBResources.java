package com.tencent.mtt.uifw2.base.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.uifw2.QBUIAppEngine;

/**
 * Static resource lookups of the widget kit, by id or by drawable name, from the application's resources.
 * An id of 0 or an unknown name gives null.
 */
public class QBResources
{
    private static Resources res()
    {
        return QBUIAppEngine.getInstance().getApplicationContext().getResources();
    }

    public static Drawable getDrawable(int id, boolean memoryCacheable)
    {
        return id == 0 ? null : res().getDrawable(id, null);
    }

    public static Drawable getDrawable(String name, boolean memoryCacheable)
    {
        return getDrawable(idOf(name), memoryCacheable);
    }

    /** The drawable as a bitmap of width x height; null when it cannot be loaded or a size is not positive. */
    public static Drawable getScaledDrawable(int id, int width, int height, boolean memoryCacheable)
    {
        Drawable d = getDrawable(id, memoryCacheable);
        if (!(d instanceof BitmapDrawable) || width <= 0 || height <= 0)
            return d;
        Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) d).getBitmap(), width, height, true);
        return new BitmapDrawable(res(), scaled);
    }

    public static Drawable getScaledDrawable(String name, int width, int height, boolean memoryCacheable)
    {
        return getScaledDrawable(idOf(name), width, height, memoryCacheable);
    }

    public static int getColor(int id)
    {
        return res().getColor(id, null);
    }

    private static int idOf(String name)
    {
        if (name == null || name.length() == 0)
            return 0;
        return res().getIdentifier(name, "drawable", QBUIAppEngine.getInstance().getApplicationContext().getPackageName());
    }
}
