package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;

import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

/**
 * A check box whose button is drawn from drawable ids: imageId unchecked, checkedImageId checked
 * (refreshImage applies them). A button size, when set, is kept for every button drawable.
 */
public class QBCheckBox extends CheckBox implements SkinSwitchable
{
    public int imageId = DrawableRes2.checkbox_off;
    public int checkedImageId = DrawableRes2.checkbox_on;
    private int buttonWidth = -1;
    private int buttonHeight = -1;
    private final QBViewResourceManager resourceManager;

    public QBCheckBox(Context context)
    {
        super(context);
        resourceManager = new QBViewResourceManager(this, true);
        refreshImage();
    }

    /** Builds the button from imageId and checkedImageId. */
    public void refreshImage()
    {
        StateListDrawable states = new StateListDrawable();
        Drawable checked = resourceManager.drawable(checkedImageId);
        Drawable unchecked = resourceManager.drawable(imageId);
        if (checked != null)
            states.addState(new int[] { android.R.attr.state_checked }, checked);
        if (unchecked != null)
            states.addState(new int[0], unchecked);
        setButtonDrawable(states);
    }

    public void setButtonSize(int width, int height)
    {
        buttonWidth = width;
        buttonHeight = height;
        refreshImage();
    }

    @Override
    public void setButtonDrawable(Drawable drawable)
    {
        // The super constructor sets a button before this class's fields are set up.
        if (drawable != null && resourceManager != null && buttonWidth >= 0 && buttonHeight >= 0)
        {
            LayerDrawable sized = new LayerDrawable(new Drawable[] { drawable });
            sized.setLayerSize(0, buttonWidth, buttonHeight);
            drawable = sized;
        }
        super.setButtonDrawable(drawable);
    }

    @Override
    public void setButtonDrawable(int id)
    {
        if (resourceManager == null)
            super.setButtonDrawable(id);
        else
            setButtonDrawable(resourceManager.drawable(id));
    }

    @Override
    public void switchSkin()
    {
        refreshImage();
    }
}
