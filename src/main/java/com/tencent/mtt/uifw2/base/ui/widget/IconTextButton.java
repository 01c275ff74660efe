package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * {@link QBImageTextView} as a button: an icon and a label, placed by the style (1 icon left, 3 icon on top, ...),
 * with the icon view also named {@link #iconView}.
 */
public class IconTextButton extends QBImageTextView
{
    public final QBImageView iconView;

    public IconTextButton(Context context)
    {
        this(context, IMAGE_LEFT);
    }

    public IconTextButton(Context context, int style)
    {
        this(context, style, true);
    }

    public IconTextButton(Context context, int style, boolean memoryCacheable)
    {
        super(context, style, memoryCacheable);
        iconView = imageView;
    }

    public void setIconId(int id)
    {
        setImageResId(id);
    }

    /** The icon from ids, as {@link QBImageView#setImageIds(int, int, int, int, int, int)}. */
    public void setIconWithOffset(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        imageView.setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setIcon(Drawable drawable)
    {
        setImageDrawable(drawable);
    }

    public void setIcon(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setIconIds(normalId, normalColorId, pressedId, pressedColorId);
    }

    public void setIconRes(int id)
    {
        setImageResId(id);
    }

    public void setImageId(int id)
    {
        setImageResId(id);
    }

}
