/*
 * An ImageView that stores its image as six values (normal id, normal colour, pressed id, pressed
 * colour, disabled id, disabled alpha) and builds it through its QBViewResourceManager, both when
 * the ids are set and again on switchSkin. The many setImage* overloads all end in the six-value
 * setImageIds and fill the missing slots with 0. Setting a drawable, resource or bitmap directly
 * clears the stored ids, so a later skin switch leaves that image alone. The view can also measure
 * itself to a fixed image size and paints a badge over itself after normal drawing.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * ImageView whose image and background are given as resource ids (the kit's six-value form, see
 * {@link QBViewResourceManager#stateDrawable}) and loaded again on switchSkin.
 */
public class QBImageView extends ImageView implements SkinSwitchable
{
    /**
     * Public and shared with callers. The mask setters write its applyMask flag, and switchSkin
     * checks its skinEnabled flag.
     */
    public QBViewResourceManager resourceManager;
    /**
     * Null after a direct image set; otherwise holds the six values in the order applyImage reads
     * them.
     */
    private int[] imageIds;
    /**
     * -1 means no fixed size, and onMeasure then uses ImageView's own measuring.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    /**
     * Painted after everything else in draw.
     */
    private final BadgePainter badge = new BadgePainter(this);

    public QBImageView(Context context)
    {
        this(context, true);
    }

    public QBImageView(Context context, boolean memoryCacheable)
    {
        super(context);
        resourceManager = new QBViewResourceManager(this, memoryCacheable);
    }

    public void setBackgroundIds(int normalId, int normalColorId)
    {
        // Sets only the normal drawable and colour; the other four background slots are 0.
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        // The values are stored before the image is applied, so switchSkin can rebuild from the
        // same values later.
        imageIds = new int[] { normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha };
        applyImage();
    }

    private void applyImage()
    {
        int[] i = imageIds;
        // With no stored ids nothing changes, so a directly set drawable survives. Calling super
        // skips the override below, which would otherwise wipe the ids just stored.
        if (i != null)
            super.setImageDrawable(resourceManager.stateDrawable(i[0], i[1], i[2], i[3], i[4], i[5], true));
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // A direct drawable replaces the id-based image. Clearing the ids here stops applyImage
        // from overwriting it at the next skin switch.
        imageIds = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId)
    {
        imageIds = null;
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        imageIds = null;
        super.setImageBitmap(bm);
    }

    /**
     * This and the next four methods take the same six values as setImageIds.
     */
    public void setImageStateIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setImageIdsWithAlpha(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setImageResources(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setImageColorIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setImageNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    /**
     * The four-value overloads from here on pass 0 for the disabled id and the disabled alpha.
     */
    public void setImageResources(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId);
    }

    public void setImageIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImageNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImageTinted(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImageResIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setIcon(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImageWithColor(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImageStateIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImageIdsWithPressed(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    /**
     * The two-value overloads set only the normal drawable and its colour.
     */
    public void setImageIds(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageNormalIds(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageResIds(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageResId(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageRes(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageNormalMaskIds(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setImageNormalPressDisableIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        setImageIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setImage(int normalId, int normalColorId)
    {
        setImageIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    /**
     * The one-id overloads set a drawable with colour 0 and no other states.
     */
    public void setImageNormalIds(int id)
    {
        setImageIds(id, 0, 0, 0, 0, 0);
    }

    public void setImageNormalId(int id)
    {
        setImageIds(id, 0, 0, 0, 0, 0);
    }

    public void setImageId(int id)
    {
        setImageIds(id, 0, 0, 0, 0, 0);
    }

    public void setImageResId(int id)
    {
        setImageIds(id, 0, 0, 0, 0, 0);
    }

    public void setImageResourceId(int id)
    {
        setImageIds(id, 0, 0, 0, 0, 0);
    }

    public void setImageDrawableId(int id)
    {
        setImageIds(id, 0, 0, 0, 0, 0);
    }

    /** The drawable, shown at pressedAlpha while pressed and at disabledAlpha while disabled (0 = no such state). */
    public void setImageDrawable(Drawable drawable, int pressedAlpha, int disabledAlpha)
    {
        // Both paths below end in the overridden setImageDrawable, which also clears the ids.
        imageIds = null;
        // Without a constant state no copies can be made, so the drawable is shown as it is, with
        // no state alphas.
        Drawable.ConstantState state = drawable == null ? null : drawable.getConstantState();
        if (state == null || (pressedAlpha == 0 && disabledAlpha == 0))
        {
            setImageDrawable(drawable);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        if (disabledAlpha != 0)
        {
            // newDrawable().mutate() gives a copy whose alpha can change without touching the
            // original, which is still used for the default state.
            Drawable d = state.newDrawable().mutate();
            d.setAlpha(disabledAlpha);
            // StateListDrawable uses the first entry that matches, so disabled is added before
            // pressed and a disabled view that is pressed shows at disabledAlpha. Example: with
            // pressed 128 and disabled 77, pressing an enabled view shows alpha 128, a disabled
            // view shows 77, and otherwise the original shows.
            states.addState(new int[] { -android.R.attr.state_enabled }, d);
        }
        if (pressedAlpha != 0)
        {
            Drawable d = state.newDrawable().mutate();
            d.setAlpha(pressedAlpha);
            states.addState(new int[] { android.R.attr.state_pressed }, d);
        }
        // An empty state set matches every state, so it goes last as the fallback.
        states.addState(new int[0], drawable);
        setImageDrawable(states);
    }

    public void setImageDrawableWithAlpha(Drawable drawable, int pressedAlpha, int disabledAlpha)
    {
        setImageDrawable(drawable, pressedAlpha, disabledAlpha);
    }

    public void setIconDrawable(Drawable drawable, int pressedAlpha, int disabledAlpha)
    {
        setImageDrawable(drawable, pressedAlpha, disabledAlpha);
    }

    /** Measures the view to this image size plus padding, as far as the parent allows. */
    public void setImageSize(int width, int height)
    {
        imageWidth = width;
        imageHeight = height;
        // Only measuring changes; how the drawable fits inside still follows the scale type.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // If either size is negative, normal measuring is used; for example, setImageSize(-1, 40)
        // does not fix the height.
        if (imageWidth < 0 || imageHeight < 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps an EXACTLY size and caps the result by an AT_MOST limit. Example: a
        // 40x40 image with 4px padding on each side wants 48x48, and under AT_MOST 44 the width
        // becomes 44.
        setMeasuredDimension(resolveSize(imageWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(imageHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public void setMaskEnabled(boolean enabled)
    {
        // This and the other four mask setters write the same flag and reload nothing themselves.
        resourceManager.applyMask = enabled;
    }

    public void setImageMaskEnabled(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setUseMaskForNightMode(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setNightMaskEnabled(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setNightModeMask(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setBackgroundNormalIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    /** Shows or hides the red badge in the top right corner; an empty or null text gives a dot. */
    public void setBadge(boolean show, String text)
    {
        badge.set(show, text);
    }

    /** The badge at a fixed width and height in px. */
    public void setBadgeWithSize(boolean show, String text, int width, int height)
    {
        // The size is stored before set(), so set() already sees it.
        badge.width = width;
        badge.height = height;
        badge.set(show, text);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The badge is drawn after super.draw, so it sits on top of the image and the background.
        super.draw(canvas);
        badge.draw(canvas);
    }

    /** Loads the image and the background again from their ids. */
    @Override
    public void switchSkin()
    {
        // When the manager's skinEnabled is false, both the background and the image stay as they
        // are.
        if (!resourceManager.skinEnabled)
            return;
        // The manager's switch runs first; applyImage then rebuilds the image from the stored ids,
        // or does nothing if they are null.
        resourceManager.switchSkin();
        applyImage();
    }
}
