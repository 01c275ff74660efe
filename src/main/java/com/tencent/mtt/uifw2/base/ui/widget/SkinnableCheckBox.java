/*
 * Shows a check box whose mark is a state list of four images, one for each checked/enabled
 * combination. refreshStateDrawables rebuilds the list at construction and on every skin switch.
 * Each image is loaded from its id when that is non-zero and from its name otherwise, and is
 * scaled only when both width and height are set. The state list itself draws the disabled images
 * at alpha 128. The view's QBViewResourceManager can suppress one requestLayout call through its
 * ignoreNextRequestLayout flag.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.tencent.mtt.uifw2.base.ui.animation.compat.ViewAnimationCompat;

public class SkinnableCheckBox extends QBSimpleCheckBoxBase implements com.tencent.mtt.uifw2.base.resource.SkinSwitchable
{
    protected QBViewResourceManager resourceManager;

    /**
     * Size of the unchecked image from the last refresh; stays -2 while none has loaded.
     */
    protected int intrinsicWidth = -2;
    protected int intrinsicHeight = -2;

    public String uncheckedResName = QBViewResourceManager.NO_NAME;
    public String checkedResName = QBViewResourceManager.NO_NAME;
    public String uncheckedDisabledResName = QBViewResourceManager.NO_NAME;
    public String checkedDisabledResName = QBViewResourceManager.NO_NAME;

    /**
     * A non-zero id takes priority over the matching name field; set an id to 0 to load by name.
     * By default the disabled states reuse the enabled images and differ only by alpha.
     */
    public int uncheckedResId = com.quadevo.facechanger.AppResources.DrawableRes2.checkbox_off;
    public int checkedResId = com.quadevo.facechanger.AppResources.DrawableRes2.checkbox_on;
    public int uncheckedDisabledResId = com.quadevo.facechanger.AppResources.DrawableRes2.checkbox_off;
    public int checkedDisabledResId = com.quadevo.facechanger.AppResources.DrawableRes2.checkbox_on;

    /**
     * Target size for scaled loading. Both must differ from -1; otherwise images load at their own
     * size.
     */
    protected int width = -1;
    protected int height = -1;

    public SkinnableCheckBox(Context context, boolean bMemoryCacheable)
    {
        super(context);
        // Created before refreshStateDrawables runs, because that method reads its memoryCacheable
        // flag.
        resourceManager = new QBViewResourceManager(this, bMemoryCacheable);
        ViewAnimationCompat.attachView(this);
        refreshStateDrawables();
    }

    /**
     * Builds a new StateListDrawable and installs it, so changes to the id, name or size fields
     * take effect only on the next call.
     */
    public void refreshStateDrawables()
    {
        StateListDrawable resDrawable = new StateListDrawable() {

            @Override
            protected boolean onStateChange(int[] stateSet)
            {
                // Alpha is reset first so that returning to enabled removes the dimming. The
                // negative spec matches any non-empty state set lacking state_enabled; an empty
                // set keeps full alpha.
                setAlpha(0xff);
                if(stateSet!=null && stateSet.length > 0 && StateSet.stateSetMatches(new int[] { - android.R.attr.state_enabled }, stateSet))
                        setAlpha(128);
                return super.onStateChange(stateSet);
            }

        };

        Drawable uncheckedDrawable;
        if (width != -1 && height != -1)
        {
            if (uncheckedResId == 0)
                uncheckedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(uncheckedResName, width, height, resourceManager.memoryCacheable);
            else
                uncheckedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(uncheckedResId, width, height, resourceManager.memoryCacheable);
        }
        else
        {
            if (uncheckedResId == 0)
                uncheckedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(uncheckedResName, resourceManager.memoryCacheable);
            else
                uncheckedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(uncheckedResId, resourceManager.memoryCacheable);
        }

        // Every entry names both checked and enabled, so the four entries are mutually exclusive
        // and their order does not decide which image shows.
        int[] states = new int[] { -android.R.attr.state_checked, android.R.attr.state_enabled };
        resDrawable.addState(states, uncheckedDrawable);

        Drawable checkedDrawable;
        if (width != -1 && height != -1)
        {
            if (checkedResId == 0)
                checkedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(checkedResName, width, height, resourceManager.memoryCacheable);
            else
                checkedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(checkedResId, width, height, resourceManager.memoryCacheable);
        }
        else
        {
            if (checkedResId == 0)
                checkedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(checkedResName, resourceManager.memoryCacheable);
            else
                checkedDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(checkedResId, resourceManager.memoryCacheable);
        }

        states = new int[] { android.R.attr.state_checked, android.R.attr.state_enabled };
        resDrawable.addState(states, checkedDrawable);

        Drawable uncheckedDisDrawable;
        if (width != -1 && height != -1)
        {
            if (uncheckedDisabledResId == 0)
                uncheckedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(uncheckedDisabledResName, width, height, resourceManager.memoryCacheable);
            else
                uncheckedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(uncheckedDisabledResId, width, height, resourceManager.memoryCacheable);
        }
        else
        {
            if (uncheckedDisabledResId == 0)
                uncheckedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(uncheckedDisabledResName, resourceManager.memoryCacheable);
            else
                uncheckedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(uncheckedDisabledResId, resourceManager.memoryCacheable);
        }

        states = new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled };
        resDrawable.addState(states, uncheckedDisDrawable);

        Drawable checkedDisDrawable;

        if (width != -1 && height != -1)
        {
            if (checkedDisabledResId == 0)
                checkedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(checkedDisabledResName, width, height, resourceManager.memoryCacheable);
            else
                checkedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getScaledDrawable(checkedDisabledResId, width, height, resourceManager.memoryCacheable);
        }
        else
        {
            if (checkedDisabledResId == 0)
                checkedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(checkedDisabledResName, resourceManager.memoryCacheable);
            else
                checkedDisDrawable = com.tencent.mtt.uifw2.base.resource.QBResources.getDrawable(checkedDisabledResId, resourceManager.memoryCacheable);
        }

        states = new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled };
        resDrawable.addState(states, checkedDisDrawable);

        setCheckDrawable(resDrawable);
        setPadding(0, 0, 0, 0);

        // Only the unchecked image sets the reported size; if it failed to load, the previous
        // values stay.
        if (uncheckedDrawable != null)
        {
            intrinsicWidth = uncheckedDrawable.getIntrinsicWidth();
            intrinsicHeight = uncheckedDrawable.getIntrinsicHeight();
        }
    }

    public int getIntrinsicWidth()
    {
        return this.intrinsicWidth;
    }

    public int getIntrinsicHeight()
    {
        return this.intrinsicHeight;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Any RuntimeException raised while drawing is caught and dropped,
        // IllegalArgumentException included. That pass ends without the rest of the drawing, and
        // the exception does not propagate.
        try
        {
            super.dispatchDraw(canvas);
        }
        catch(IllegalArgumentException ex)
        {
        }
        catch(RuntimeException ex)
        {
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        try
        {
            // Same catch-and-drop as dispatchDraw.
            super.draw(canvas);
        }
        catch(IllegalArgumentException ex)
        {
        }
        catch(RuntimeException ex)
        {
        }
    }

    @Override
    public QBViewResourceManager getQBViewResourceManager()
    {
        // Returns null rather than the resourceManager field.
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            // Same catch-and-drop as dispatchDraw.
            super.onDraw(canvas);
        }
        catch(IllegalArgumentException ex)
        {
        }
        catch(RuntimeException ex)
        {
        }
    }

    @Override
    public void requestLayout()
    {
        // resourceManager is still null while the superclass constructor runs, so calls from there
        // go to the normal request. A set flag swallows exactly one request and is then cleared.
        if (resourceManager != null && resourceManager.ignoreNextRequestLayout)
            resourceManager.ignoreNextRequestLayout = false;
        else
            super.requestLayout();
    }

    @Override
    public void switchSkin()
    {
        // A skin switch only rebuilds the four state images; the ids, names and size already in
        // the fields are reused.
        refreshStateDrawables();
    }

    @Override
    public void setChecked(boolean checked)
    {
        super.setChecked(checked);
    }

}
