package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.quadevo.facechanger.AppResources.ColorRes2;
import com.tencent.mtt.base.e.c;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;
import com.tencent.mtt.uifw2.base.ui.util.DrawableTintUtils;

/**
 * Resource-id based looks of one view. Ids come in the kit's six-value form
 * (normal drawable, normal colour, pressed drawable, pressed colour, disabled drawable, disabled alpha); an id of 0
 * means "none". The view's own Context resources are used, and the last background is kept so that
 * switchSkin loads it again.
 */
public class QBViewResourceManager
{
    public static final String NO_NAME = "";
    public static final int NO_ID = 0;
    public static final int NONE = 0;
    public static final int INVALID_ID = 0;
    public static final int RES_DEFAULT = 0;
    public static final int DEFAULT_RES_ID = 0;
    /** Colour ids meaning "the kit's default" text colour and icon tint. */
    public static final int DEFAULT_TEXT_COLOR = ColorRes2.text_normal;
    public static final int DEFAULT_TINT = ColorRes2.icon_tint;
    public static final int menuItemBackground = ColorRes2.bg_pressed_mask;

    private final View view;
    public boolean memoryCacheable;
    /** One-shot: the next requestLayout of the view is dropped. */
    public boolean ignoreNextRequestLayout;
    public boolean applyMask;
    public boolean skinEnabled = true;

    private int[] backgroundIds;

    public QBViewResourceManager(View view, boolean memoryCacheable)
    {
        this.view = view;
        this.memoryCacheable = memoryCacheable;
    }

    private Resources res()
    {
        return view.getContext().getResources();
    }

    /** The drawable of a resource id, or of a sprite region id (ResourceUtils cuts those from their sheet). */
    public Drawable drawable(int id)
    {
        if (id != 0 && c.a.containsKey(id)) {
            return ResourceUtils.getDrawable(id).mutate();
        }
        return id == 0 ? null : res().getDrawable(id, view.getContext().getTheme()).mutate();
    }

    public int color(int id)
    {
        return res().getColor(id, view.getContext().getTheme());
    }

    /**
     * Builds a state drawable. A drawable id with a colour gives the drawable tinted in that colour; a colour
     * alone gives, for images, the normal drawable tinted in it and, for backgrounds, a plain fill of it.
     * The disabled state shows the disabled drawable, or the normal one, at disabledAlpha (0 = no disabled state).
     */
    public Drawable stateDrawable(int normalId, int normalColorId, int pressedId, int pressedColorId,
                                  int disabledId, int disabledAlpha, boolean image)
    {
        Drawable normal = make(normalId, normalColorId, 0, image);
        Drawable pressed = pressedId == 0 && pressedColorId == 0 ? null : make(pressedId, pressedColorId, normalId, image);
        Drawable disabled = null;
        if (disabledId != 0 || disabledAlpha != 0)
        {
            disabled = disabledId != 0 ? drawable(disabledId) : make(normalId, normalColorId, 0, image);
            if (disabled != null)
                disabled.setAlpha(disabledAlpha);
        }
        if (pressed == null && disabled == null)
            return normal;
        StateListDrawable states = new StateListDrawable();
        if (disabled != null)
            states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        if (pressed != null)
            states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        states.addState(new int[0], normal != null ? normal : new ColorDrawable(Color.TRANSPARENT));
        return states;
    }

    private Drawable make(int drawableId, int colorId, int fallbackId, boolean image)
    {
        if (drawableId == 0 && image)
            drawableId = fallbackId;
        if (drawableId != 0)
            return colorId != 0 ? DrawableTintUtils.tint(drawable(drawableId), color(colorId)) : drawable(drawableId);
        return colorId != 0 ? new ColorDrawable(color(colorId)) : null;
    }

    public void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        backgroundIds = new int[] { normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha };
        applyBackground();
    }

    private void applyBackground()
    {
        if (backgroundIds == null)
            return;
        int[] b = backgroundIds;
        view.setBackground(stateDrawable(b[0], b[1], b[2], b[3], b[4], b[5], false));
    }

    /** Loads the background again from its ids. */
    public void switchSkin()
    {
        if (skinEnabled)
            applyBackground();
    }

    /** Switches the skin of the layout's background, then of its children that follow the skin. */
    public void switchSkin(ViewGroup layout)
    {
        if (!skinEnabled)
            return;
        switchSkin();
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View child = layout.getChildAt(i);
            if (child instanceof SkinSwitchable)
                ((SkinSwitchable) child).switchSkin();
        }
    }
}
