package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * LinearLayout whose background is given as resource ids (the kit's six-value form, see
 * {@link QBViewResourceManager#stateDrawable}); switchSkin loads it again and passes the switch to its children.
 */
public class QBLinearLayout extends LinearLayout implements SkinSwitchable, QBSkinnableBackground
{
    public QBViewResourceManager viewResourceManager;

    public QBLinearLayout(Context context)
    {
        this(context, true);
    }

    /** For layouts inflated from XML. */
    public QBLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        viewResourceManager = new QBViewResourceManager(this, true);
    }

    public QBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        viewResourceManager = new QBViewResourceManager(this, true);
    }

    public QBLinearLayout(Context context, boolean memoryCacheable)
    {
        super(context);
        viewResourceManager = new QBViewResourceManager(this, memoryCacheable);
    }

    @Override
    public QBViewResourceManager getQBViewResourceManager()
    {
        return viewResourceManager;
    }

    public void setBackgroundNormalPressIntIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    /** Normal drawable and colour, and a pressed colour. */
    public void setBackgroundNormalPressIntIds(int normalId, int normalColorId, int pressedColorId)
    {
        viewResourceManager.setBackgroundIds(normalId, normalColorId, 0, pressedColorId, 0, 0);
    }

    @Override
    public void switchSkin()
    {
        viewResourceManager.switchSkin(this);
    }
}
