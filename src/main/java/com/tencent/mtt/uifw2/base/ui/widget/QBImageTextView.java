/*
 * Puts a QBImageView and a QBTextView side by side inside this linear layout and forwards text,
 * colour, image, size and mask calls to the matching child. The constructor takes the orientation
 * and the child order from the style. setSpacing later finds the second child by the same style
 * rule and gives it a leading margin as the gap. The style is final, so that order cannot change
 * after construction. setImageSize writes the image child's layout params directly.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An image and a text in one row or column. The style gives the order: 1 image then text (a row),
 * 2 text then image (a row), 3 image above text, 4 text above image. The spacing is the gap between them.
 */
public class QBImageTextView extends QBLinearLayout
{
    public static final int IMAGE_LEFT = 1;
    public static final int IMAGE_RIGHT = 2;
    public static final int IMAGE_TOP = 3;
    public static final int IMAGE_BOTTOM = 4;

    public QBTextView textView;
    public QBImageView imageView;
    /**
     * Fixed at construction; the orientation, the child order and the child that carries the gap
     * are all derived from it.
     */
    private final int style;
    /**
     * Holds the last value given to setSpacing and is read only by getSpacing; the gap itself
     * lives in a child's margin.
     */
    private int spacing;

    public QBImageTextView(Context context)
    {
        this(context, IMAGE_LEFT);
    }

    public QBImageTextView(Context context, int style)
    {
        this(context, style, true);
    }

    public QBImageTextView(Context context, int style, boolean memoryCacheable)
    {
        super(context, memoryCacheable);
        this.style = style;
        setGravity(Gravity.CENTER);
        // Only styles 3 and 4 stack vertically; 1, 2 and any unknown number give a row.
        setOrientation(style == IMAGE_TOP || style == IMAGE_BOTTOM ? VERTICAL : HORIZONTAL);
        textView = new QBTextView(context, memoryCacheable);
        imageView = new QBImageView(context, memoryCacheable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image comes first unless the style is 2 or 4, so an unknown style behaves like 1 or
        // 3. For example, style 4 gives a column with the text on top and the image below it.
        boolean imageFirst = style != IMAGE_RIGHT && style != IMAGE_BOTTOM;
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each child is centred on the cross axis: vertically in a row, horizontally in a column.
        textParams.gravity = imageParams.gravity = Gravity.CENTER;
        if (imageFirst)
        {
            addView(imageView, imageParams);
            addView(textView, textParams);
        }
        else
        {
            addView(textView, textParams);
            addView(imageView, imageParams);
        }
    }

    /** The gap in px between the image and the text. */
    public void setSpacing(int px)
    {
        spacing = px;
        // The gap goes on whichever child comes second, using the same rule as the constructor;
        // the two places must stay in step.
        boolean imageFirst = style != IMAGE_RIGHT && style != IMAGE_BOTTOM;
        LayoutParams p = (LayoutParams) (imageFirst ? textView : imageView).getLayoutParams();
        // In a column the gap is a top margin, in a row a left margin. Example: style 2 with px 8
        // sets the image's leftMargin to 8, giving 8px between the text and the image.
        if (getOrientation() == VERTICAL)
            p.topMargin = px;
        else
            p.leftMargin = px;
        // A margin change only shows after a new layout pass.
        requestLayout();
    }

    public int getSpacing()
    {
        return spacing;
    }

    /**
     * This and the next three methods are alternative names for setSpacing.
     */
    public void setImageTextSpacing(int px)
    {
        setSpacing(px);
    }

    public void setDistanceBetweenImageAndText(int px)
    {
        setSpacing(px);
    }

    public void setImageTextGap(int px)
    {
        setSpacing(px);
    }

    public void setLabelMargin(int px)
    {
        setSpacing(px);
    }

    public void setText(CharSequence text)
    {
        textView.setText(text);
    }

    public void setLabel(CharSequence text)
    {
        textView.setText(text);
    }

    /**
     * The size is in pixels, not in scaled units.
     */
    public void setTextSizePx(float px)
    {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * Takes pixels, unlike TextView.setTextSize(float), which takes sp.
     */
    public void setTextSize(float px)
    {
        setTextSizePx(px);
    }

    public void setLabelSize(float px)
    {
        setTextSizePx(px);
    }

    public void setTextColorIds(int normalId, int pressedId)
    {
        textView.setTextColorIds(normalId, pressedId);
    }

    /**
     * This and the next three overloads each set a single colour id on the text child.
     */
    public void setTextColorIds(int id)
    {
        textView.setTextColorId(id);
    }

    public void setTextColorId(int id)
    {
        textView.setTextColorId(id);
    }

    public void setTextColorRes(int id)
    {
        textView.setTextColorId(id);
    }

    public void setTextColorNormalIds(int id)
    {
        textView.setTextColorId(id);
    }

    /**
     * On the image child this clears its stored ids, so a later skin switch keeps this drawable.
     */
    public void setImageDrawable(Drawable drawable)
    {
        imageView.setImageDrawable(drawable);
    }

    /**
     * The image child turns this into the six-value form with only the normal id set, so
     * switchSkin rebuilds it.
     */
    public void setImageResId(int id)
    {
        imageView.setImageResId(id);
    }

    public void setImageNormalIds(int id)
    {
        imageView.setImageNormalIds(id);
    }

    public void setImageNormalIds(int id, int colorId)
    {
        imageView.setImageNormalIds(id, colorId);
    }

    public void setImageIds(int id, int colorId)
    {
        imageView.setImageIds(id, colorId);
    }

    public void setImageIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        imageView.setImageIds(normalId, normalColorId, pressedId, pressedColorId);
    }

    public void setIconIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        imageView.setImageIds(normalId, normalColorId, pressedId, pressedColorId);
    }

    public void setIconImageIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        imageView.setImageIds(normalId, normalColorId, pressedId, pressedColorId);
    }

    /**
     * The last two values become the image's disabled drawable id and alpha.
     */
    public void setImageIdsWithAlpha(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        imageView.setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    /** The image's size in px: its view is laid out at exactly this size. */
    public void setImageSize(int width, int height)
    {
        // These params were created in the constructor's addView, so the cast holds;
        // setLayoutParams then triggers a new layout.
        LayoutParams p = (LayoutParams) imageView.getLayoutParams();
        p.width = width;
        p.height = height;
        imageView.setLayoutParams(p);
    }

    public void setIconSize(int width, int height)
    {
        setImageSize(width, height);
    }

    /**
     * The flag is set on this layout through super and on both children.
     */
    @Override
    public void setUseMaskForNightMode(boolean enabled)
    {
        super.setUseMaskForNightMode(enabled);
        imageView.setUseMaskForNightMode(enabled);
        textView.setMaskEnabled(enabled);
    }
}
