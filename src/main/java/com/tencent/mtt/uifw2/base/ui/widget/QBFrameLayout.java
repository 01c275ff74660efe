package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * FrameLayout whose background is given as resource ids (the kit's six-value form, see
 * {@link QBViewResourceManager#stateDrawable}); switchSkin loads it again and passes the switch to its children.
 */
public class QBFrameLayout extends FrameLayout implements SkinSwitchable, QBSkinnableBackground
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

    @Override
    public QBViewResourceManager getQBViewResourceManager()
    {
        return viewResourceManager;
    }

    @Override
    public void switchSkin()
    {
        viewResourceManager.switchSkin(this);
    }
}
