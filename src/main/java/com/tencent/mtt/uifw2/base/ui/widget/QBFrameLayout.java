package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * FrameLayout whose background is given as resource ids (the kit's six-value form, see
 * {@link QBViewResourceManager#stateDrawable}); switchSkin loads it again and passes the switch to its children.
 */
public class QBFrameLayout extends android.widget.FrameLayout implements SkinSwitchable
{
    public QBViewResourceManager viewResourceManager;

    public QBFrameLayout(Context context)
    {
        this(context, true);
    }

    public QBFrameLayout(Context context, boolean memoryCacheable)
    {
        super(context);
        viewResourceManager = new QBViewResourceManager(this, memoryCacheable);
    }

    public void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundNormalPressDisableIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundIdsWithAlpha(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setBackgroundNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    /** Normal and disabled backgrounds; the disabled one is shown at full alpha, or the normal one when it is 0. */
    public void setBackgroundNormalDisableIds(int normalId, int normalColorId, int disabledId, int disabledColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, disabledId, disabledId != 0 ? 255 : 0);
    }

    public void setBackgroundIds(int normalId, int normalColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundNormalIds(int normalId, int normalColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundResIds(int normalId, int normalColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBgColorIds(int normalId, int normalColorId)
    {
        setBackgroundResIds(normalId, normalColorId);
    }

    public void setBackgroundColorIds(int normalId, int normalColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setUseMaskForNightMode(boolean enabled)
    {
        viewResourceManager.applyMask = enabled;
    }

    public void setNightMaskEnabled(boolean enabled)
    {
        viewResourceManager.applyMask = enabled;
    }

    public void setUseNightMask(boolean enabled)
    {
        viewResourceManager.applyMask = enabled;
    }

    /** With the skin disabled, switchSkin leaves this view and its children as they are. */
    public void setSkinEnabled(boolean enabled)
    {
        viewResourceManager.skinEnabled = enabled;
    }

    @Override
    public void switchSkin()
    {
        if (!viewResourceManager.skinEnabled)
            return;
        viewResourceManager.switchSkin();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof SkinSwitchable)
                ((SkinSwitchable) child).switchSkin();
        }
    }
}
