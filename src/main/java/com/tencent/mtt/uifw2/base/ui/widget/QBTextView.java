package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * TextView whose colours and background are given as resource ids and loaded again on switchSkin.
 * Text colour ids: normal, pressed (0 = normal), disabled (0 = normal), an alpha for normal/pressed and one for disabled.
 */
public class QBTextView extends android.widget.TextView implements SkinSwitchable
{
    public QBViewResourceManager resourceManager;
    private int[] textColorIds;
    private float shadowRadius, shadowDx, shadowDy;
    private int shadowColor;

    public QBTextView(Context context)
    {
        this(context, true);
    }

    public QBTextView(Context context, boolean memoryCacheable)
    {
        super(context);
        resourceManager = new QBViewResourceManager(this, memoryCacheable);
    }

    public void setTextColorIds(int normalId, int pressedId, int disabledId, int normalAlpha, int disabledAlpha)
    {
        textColorIds = new int[] { normalId, pressedId, disabledId, normalAlpha, disabledAlpha };
        applyTextColors();
    }

    private void applyTextColors()
    {
        int[] t = textColorIds;
        if (t == null)
            return;
        int current = getTextColors().getDefaultColor();
        int normal = t[0] != 0 ? resourceManager.color(t[0]) : current;
        int pressed = t[1] != 0 ? resourceManager.color(t[1]) : normal;
        int disabled = t[2] != 0 ? resourceManager.color(t[2]) : normal;
        setTextColor(new android.content.res.ColorStateList(
                new int[][] { { -android.R.attr.state_enabled }, { android.R.attr.state_pressed }, {} },
                new int[] { withAlpha(disabled, t[4]), withAlpha(pressed, t[3]), withAlpha(normal, t[3]) }));
    }

    /** The colour with its alpha scaled by alpha / 255. */
    static int withAlpha(int color, int alpha)
    {
        return (color & 0x00FFFFFF) | ((Color.alpha(color) * alpha / 255) << 24);
    }

    public void setTextColorIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorNormalPressDisableIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorStateIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorStates(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorIdsWithAlpha(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorResources(int normalId, int pressedId, int disabledId, int normalAlpha, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, normalAlpha, disabledAlpha);
    }

    public void setTextColorIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId, 0, 255, 255);
    }

    public void setTextColorNormalPressIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    public void setTextColorNormalIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    public void setTextColorStateRes(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    public void setTextColorId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorNormalIds(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorNormalId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorRes(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorResId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setNormalTextColorId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setThemeTextColorId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextSizePx(int px)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setFontSize(int px)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextBold(boolean bold)
    {
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setEllipsizeEnabled(boolean enabled)
    {
        setEllipsize(enabled ? TextUtils.TruncateAt.END : null);
    }

    public void setShadowParams(float radius, float dx, float dy, int color)
    {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        setShadowLayer(radius, dx, dy, color);
    }

    public void setTextShadow(float radius, float dx, float dy, int color)
    {
        setShadowParams(radius, dx, dy, color);
    }

    /** Turns the last shadow given by setShadowParams on or off. */
    public void setShadowEnabled(boolean enabled)
    {
        setShadowLayer(enabled ? shadowRadius : 0, shadowDx, shadowDy, shadowColor);
    }

    public void setMaskEnabled(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setTextMaskEnabled(boolean enabled)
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

    /** With the skin disabled, switchSkin leaves the view as it is. */
    public void setSkinEnabled(boolean enabled)
    {
        resourceManager.skinEnabled = enabled;
    }

    public void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundNormalPressDisableIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundResources(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundDrawableIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundIdsWithAlpha(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setBackgroundNormalIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundImageIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    /** Loads the background and the text colours again from their ids. */
    @Override
    public void switchSkin()
    {
        if (!resourceManager.skinEnabled)
            return;
        resourceManager.switchSkin();
        applyTextColors();
    }
}
