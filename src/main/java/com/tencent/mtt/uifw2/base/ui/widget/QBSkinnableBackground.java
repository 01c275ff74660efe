/*
 * Gives an implementing layout the kit's id-based background setters as default methods, so the
 * implementer only supplies getQBViewResourceManager. Every setter ends in the manager's six-value
 * setBackgroundIds, which stores the ids and applies them at once, so a later switchSkin rebuilds
 * the same background. The shorter forms pass 0 for the pressed and disabled slots, which leaves
 * those states out. The mask and skin setters only write flags on the manager and do not redraw.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

/**
 * The id-based background setters and skin flags the kit's layouts share, over their {@link QBViewResourceManager}
 * (the six-value form, see {@link QBViewResourceManager#stateDrawable}).
 */
public interface QBSkinnableBackground
{
    /**
     * Every default here dereferences this result, so it must not be null, and it should be the
     * same manager each time, since that manager keeps the ids that switchSkin applies again.
     */
    QBViewResourceManager getQBViewResourceManager();

    /**
     * Example: disabledId 0 with disabledAlpha 128 adds a disabled state that shows the normal
     * background at half alpha.
     */
    default void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    /**
     * Same call as the six-value setBackgroundIds; the other names reach the manager in the same
     * way.
     */
    default void setBackgroundNormalPressDisableIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    default void setBackgroundIdsWithAlpha(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    /**
     * Passing 0, 0 for the disabled slots means stateDrawable adds no disabled state, so a
     * disabled view shows the normal or pressed background.
     */
    default void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    default void setBackgroundNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    /** Normal and disabled backgrounds; the disabled one is shown at full alpha, or the normal one when it is 0. */
    default void setBackgroundNormalDisableIds(int normalId, int normalColorId, int disabledId, int disabledColorId)
    {
        // The pressed slots are 0, so only a disabled state is added next to the normal one.
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, 0, 0, disabledId, disabledId != 0 ? 255 : 0);
    }

    /**
     * With the other four slots 0, stateDrawable returns the normal drawable itself rather than a
     * state list; if both ids are also 0, the view's background becomes null.
     */
    default void setBackgroundIds(int normalId, int normalColorId)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    default void setBackgroundNormalIds(int normalId, int normalColorId)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    default void setBackgroundResIds(int normalId, int normalColorId)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    default void setBackgroundColorIds(int normalId, int normalColorId)
    {
        getQBViewResourceManager().setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    default void setUseMaskForNightMode(boolean enabled)
    {
        // This only stores the flag; nothing is reloaded or redrawn here.
        getQBViewResourceManager().applyMask = enabled;
    }

    default void setNightMaskEnabled(boolean enabled)
    {
        getQBViewResourceManager().applyMask = enabled;
    }

    default void setUseNightMask(boolean enabled)
    {
        getQBViewResourceManager().applyMask = enabled;
    }

    /** With the skin disabled, switchSkin leaves this view and its children as they are. */
    default void setSkinEnabled(boolean enabled)
    {
        getQBViewResourceManager().skinEnabled = enabled;
    }
}
