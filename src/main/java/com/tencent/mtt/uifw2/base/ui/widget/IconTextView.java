/*
 * Shows centred text whose look is chosen by a numeric style code, with an optional image drawn
 * above the text or, for style 11, stretched behind it as a progress bar. setStyle stores the code
 * and runs applyStyle, which sets the background and text colour resources for that case and then
 * the shared padding. The image is kept in the icon field. Whenever switchSkin reloads resources,
 * it finds the image again from iconResName, iconResId or defaultIconResId, plus an optional tint.
 * showIconAbove attaches the image as the top compound drawable, while onDraw paints it directly
 * before the text in progress mode.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.tencent.mtt.uifw2.base.resource.QBDimens;
import com.tencent.mtt.uifw2.base.resource.QBResources;
import com.quadevo.facechanger.AppResources.ColorRes2;

public class IconTextView extends QBTextView
{

    /**
     * Chooses which reload path switchSkin takes. When true, iconResId wins if set, and otherwise
     * the icon gets the icon_tint colour. When false, only tintResId tints.
     */
    private boolean tintIcon;

    /**
     * -1 means no style has been applied yet; setStyle compares against this value.
     */
    private int style = -1;
    /**
     * Read as a percentage by onDraw in progress mode; 0 or below draws no bar.
     */
    private int progress = 0;

    /**
     * Icon sources used by switchSkin: a set name takes priority over defaultIconResId, and
     * iconResId is read only on the tintIcon path.
     */
    protected String iconResName = QBViewResourceManager.NO_NAME;
    protected int iconResId = QBViewResourceManager.NO_ID;
    private int defaultIconResId = QBViewResourceManager.NO_ID;
    /**
     * Colour resource applied when defaultIconResId is reloaded; NO_ID means the image stays
     * untinted.
     */
    private int tintResId = QBViewResourceManager.NO_ID;

    protected Drawable icon;
    /**
     * Reused by onDraw on each progress frame, so no Rect is allocated per draw.
     */
    protected Rect progressBounds = new Rect();

    public IconTextView(Context context)
    {
        this(context, -1);
    }

    public IconTextView(Context context, int nStyleType)
    {
        this(context, nStyleType, true);
    }

    /**
     * A button names its two background drawables first (normal, pressed), then their tint colours; a 0
     * colour keeps a drawable as it is.
     */
    @Override
    public void setBackgroundIds(int normalId, int pressedId, int normalColorId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        // Reorders the arguments for the base call, which takes each drawable followed by its
        // colour, then the disabled drawable and its alpha.
        setBackgroundNormalPressDisableIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    /**
     * Only style 11 counts; onDraw draws the bar only when this holds.
     */
    protected boolean isProgressMode()
    {
        return style == 11;
    }

    public IconTextView(Context context, int nStyleType, boolean bMemoryCacheable)
    {
        super(context, bMemoryCacheable);

        setGravity(Gravity.CENTER);
        // The style field still holds -1 here, so constructing with style -1 makes setStyle skip
        // applyStyle: no style colours and no button padding are set.
        setStyle(nStyleType);
    }

    /**
     * Sets resources for the current style. Then, for every code, including ones with no case such
     * as 0 or 14, it applies the shared button padding. Cases 1-3 and 16 keep a blank background
     * with a pressed mask, and 4-6 use the shared button drawables. Cases 7-10 and 12 use
     * per-style drawables and the button font size, and 13 tints blank backgrounds with colours.
     */
    public void applyStyle()
    {
        switch (style)
        {
            case 1:
            {
                this.setBackgroundNormalPressIds(0, 0, 0, ColorRes2.bg_pressed_mask);
                setTextColorNormalPressDisableIds(ColorRes2.text_normal, ColorRes2.text_normal, ColorRes2.text_disabled, 128);
            }
            break;

            case 2:
            {
                this.setBackgroundNormalPressIds(0, 0, 0, ColorRes2.bg_pressed_mask);
                setTextColorNormalPressDisableIds(ColorRes2.text_style2, ColorRes2.text_style2, ColorRes2.text_disabled, 128);
            }
            break;

            case 3:
            {
                this.setBackgroundNormalPressIds(0, 0, 0, ColorRes2.bg_pressed_mask);
                setTextColorNormalPressDisableIds(ColorRes2.text_style3, ColorRes2.text_style3, ColorRes2.text_disabled, 128);
            }
            break;

            case 4:
            {
                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_pressed, 0, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_normal, ColorRes2.text_normal, ColorRes2.text_disabled, 255);
            }
            break;

            case 5:
            {
                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_pressed, 0, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_style2, ColorRes2.text_style2, ColorRes2.text_disabled, 255);
            }
            break;

            case 6:
            {
                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_pressed, 0, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_style6, ColorRes2.text_style6, ColorRes2.text_disabled, 255);
            }
            break;

            case 7:
            {
                // Clearing the name and drawable makes switchSkin fall back to defaultIconResId;
                // styles 9, 10 and 12 do the same.
                iconResName = QBViewResourceManager.NO_NAME;
                icon = null;

                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.style7_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.style7_bg_pressed, 0, 0, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_normal, ColorRes2.text_pressed, 0, 128);
                setFontSize(QBDimens.Sizes.buttonTextSize);
            }
            break;

            case 8:
            {
                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.style8_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.style8_bg_pressed, 0, 0, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_style6, ColorRes2.text_pressed, 0, 128);
                setFontSize(QBDimens.Sizes.buttonTextSize);
            }
            break;

            case 9:
            {
                iconResName = QBViewResourceManager.NO_NAME;
                icon = null;

                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.style9_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.style9_bg_pressed, 0, 0, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_style9, ColorRes2.text_pressed, 0, 128);
                setFontSize(QBDimens.Sizes.buttonTextSize);
            }
            break;

            case 10:
            {
                iconResName = QBViewResourceManager.NO_NAME;
                icon = null;

                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.style10_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.style10_bg_pressed, 0, 0, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_style10, ColorRes2.text_pressed, 0, 128);
                setFontSize(QBDimens.Sizes.buttonTextSize);
            }
            break;

            case 11:
            {
                // The untinted image is loaded now; iconResId holds the tinted variant, which
                // switchSkin picks only when tintIcon is true.
                defaultIconResId = com.quadevo.facechanger.AppResources.DrawableRes2.progress_icon;
                iconResId = com.quadevo.facechanger.AppResources.DrawableRes2.progress_icon_tinted;
                icon = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(defaultIconResId, resourceManager.memoryCacheable);

                // Only normal-state background and text colour are set, so progress mode has no
                // pressed look.
                setBackgroundNormalIds(com.quadevo.facechanger.AppResources.DrawableRes2.style7_bg_normal, 0);
                setTextColorNormalIds(ColorRes2.text_normal);
                setFontSize(QBDimens.Sizes.buttonTextSize);
            }
            break;

            case 12:
            {
                iconResName = QBViewResourceManager.NO_NAME;
                icon = null;

                setBackgroundNormalPressDisableIds(com.quadevo.facechanger.AppResources.DrawableRes2.style12_bg_normal, 0, com.quadevo.facechanger.AppResources.DrawableRes2.style12_bg_pressed, 0, 0, 128);
                setTextColorNormalPressDisableIds(ColorRes2.text_style2, ColorRes2.text_pressed, 0, 128);
                setFontSize(QBDimens.Sizes.buttonTextSize);
            }
            break;
            case 13:
            {
                setBackgroundNormalPressDisableIds(0, ColorRes2.text_normal, 0, ColorRes2.text_pressed, com.quadevo.facechanger.AppResources.DrawableRes2.button_bg_normal, 128);

                setTextColorNormalPressDisableIds(ColorRes2.text_pressed, ColorRes2.text_normal, ColorRes2.text_disabled, 255);
            }
            break;
            case 16:
            {
                setBackgroundNormalPressIds(0, 0, 0, ColorRes2.bg_pressed_mask);
                setTextColorNormalPressDisableIds(ColorRes2.text_normal, ColorRes2.text_normal, ColorRes2.text_disabled_style16, 128);
            }
            break;
        }

        // Runs after the switch for all codes; switchSkin applies the same padding again after a
        // skin change.
        setPadding(QBDimens.Sizes.buttonPadding, QBDimens.Sizes.buttonPadding, QBDimens.Sizes.buttonPadding, QBDimens.Sizes.buttonPadding);

    }

    public void setStyle(int nStyleType)
    {
        // Nothing is re-applied when the code is unchanged, so calling setStyle with the current
        // style does not restore resources changed since.
        if (style != nStyleType)
        {
            style = nStyleType;
            applyStyle();
        }
    }

    /** Other name of {@link #setStyle}. */
    public void setButtonStyle(int nStyleType)
    {
        setStyle(nStyleType);
    }

    /** The percentage of the bar drawn in progress mode (style 11). */
    public void setProgress(int progress)
    {
        // Stored as given; invalidate makes onDraw repaint the bar with the new width.
        this.progress = progress;
        invalidate();
    }

    /**
     * Shows the image normalId above the text, tinted with normalColorId when one is given (or
     * else with pressedColorId); the pressed image is not drawn apart.
     */
    public void setImageResources(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        // Clearing the name makes switchSkin, when tintIcon is false, reload from defaultIconResId
        // and re-apply tintResId.
        iconResName = QBViewResourceManager.NO_NAME;
        defaultIconResId = normalId;
        // Example: (img, 0, p, c) tints with c, (img, a, p, c) tints with a, and (img, 0, p, 0)
        // leaves the image untinted; pressedId is never read.
        int tint = normalColorId != 0 ? normalColorId : pressedColorId;
        tintResId = tint != 0 ? tint : QBViewResourceManager.NO_ID;
        icon = QBResources.getDrawable(normalId, resourceManager.memoryCacheable);
        if (icon != null && tintResId != QBViewResourceManager.NO_ID)
        {
            icon = com.tencent.mtt.uifw2.base.ui.util.DrawableTintUtils.tint(icon, QBResources.getColor(tintResId));
        }
        showIconAbove();
    }

    /** The size the image above the text is drawn at, in pixels. */
    public void setImageSize(int width, int height)
    {
        // -1, the starting value, makes showIconAbove use the drawable's intrinsic size for that
        // side.
        iconWidth = width;
        iconHeight = height;
        showIconAbove();
    }

    /** The gap between the image and the text, in pixels. */
    public void setSpacing(int spacing)
    {
        setCompoundDrawablePadding(spacing);
    }

    private int iconWidth = -1;
    private int iconHeight = -1;

    /**
     * setCompoundDrawables draws the drawable at its bounds, so the bounds are set first. A null
     * icon leaves the current compound drawables untouched.
     */
    private void showIconAbove()
    {
        if (icon == null)
        {
            return;
        }
        icon.setBounds(0, 0, iconWidth >= 0 ? iconWidth : icon.getIntrinsicWidth(), iconHeight >= 0 ? iconHeight : icon.getIntrinsicHeight());
        setCompoundDrawables(null, icon, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // in progress mode the icon is stretched across the view according to the progress percentage
        if (isProgressMode() && this.icon != null && progress > 0)
        {
            // Scales the space left after padding and one icon width, then adds that icon width
            // back, so any positive progress shows at least a full icon width. Example: width 200,
            // paddings 10, intrinsic width 20, progress 50: (200-20-20)*0.5 = 80, plus 20 is 100,
            // so the bar spans x 10..110. At 100 it reaches x 190, the inner right edge.
            int progressEndX =  (int)((getWidth() - icon.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight()) * (progress / 100f)) + icon.getIntrinsicWidth() ;
            progressBounds.set(isProgressMode() ? getPaddingLeft() : 0, isProgressMode() ? getPaddingTop() : 0,
                    (isProgressMode() ? getPaddingLeft() : 0) + progressEndX, getHeight() - (isProgressMode() ? getPaddingBottom() : 0));
            icon.setBounds(progressBounds);
            icon.draw(canvas);
            progressBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }

        // The bar is painted first, so the text drawn here lands on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void switchSkin()
    {
        super.switchSkin();

        setPadding(QBDimens.Sizes.buttonPadding, QBDimens.Sizes.buttonPadding, QBDimens.Sizes.buttonPadding, QBDimens.Sizes.buttonPadding);

        if (tintIcon)
        {
            if (iconResId != QBViewResourceManager.NO_ID)
            {
                icon = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(iconResId, resourceManager.memoryCacheable);
            }
            else
            {
                // The same icon_tint colour applies whether the named or the default image is
                // loaded.
                final int tintColor = QBResources.getColor(ColorRes2.icon_tint);

                if (iconResName != QBViewResourceManager.NO_NAME)
                    this.icon = QBResources.getDrawable(iconResName, resourceManager.memoryCacheable);
                else
                    this.icon = QBResources.getDrawable(defaultIconResId, resourceManager.memoryCacheable);

                this.icon = com.tencent.mtt.uifw2.base.ui.util.DrawableTintUtils.tint(this.icon, tintColor);
            }
        }
        else
        {
            if (iconResName != QBViewResourceManager.NO_NAME)
            {
                icon = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(iconResName, resourceManager.memoryCacheable);
            }
            else
            {
                icon = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(defaultIconResId, resourceManager.memoryCacheable);
                if (tintResId != QBViewResourceManager.NO_ID)
                {
                    icon = com.tencent.mtt.uifw2.base.ui.util.DrawableTintUtils.tint(icon, com.tencent.mtt.uifw2.base.resource.QBResources.getColor(tintResId));
                }
            }

        }

        if (getCompoundDrawables()[1] != null)
        {
            showIconAbove();
        }
    }

}
