package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * RelativeLayout whose background is given as resource ids (the kit's six-value form, see
 * {@link QBViewResourceManager#stateDrawable}); switchSkin loads it again and passes the switch to its children.
 */
public class QBRelativeLayout extends RelativeLayout implements SkinSwitchable, QBSkinnableBackground
{
    public QBViewResourceManager viewResourceManager;

    public QBRelativeLayout(Context context)
    {
        this(context, true);
    }

    /** For layouts inflated from XML. */
    public QBRelativeLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        viewResourceManager = new QBViewResourceManager(this, true);
    }

    public QBRelativeLayout(Context context, boolean memoryCacheable)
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
