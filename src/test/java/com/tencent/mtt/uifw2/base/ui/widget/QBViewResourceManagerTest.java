package com.tencent.mtt.uifw2.base.ui.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The six-value id rule the widgets rest on, and switchSkin reaching children. */
@RunWith(RobolectricTestRunner.class)
public class QBViewResourceManagerTest
{
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void pressedColourAloneIsFillForBackgroundAndTintForImage()
    {
        QBViewResourceManager m = new QBViewResourceManager(new QBImageView(ctx), true);
        StateListDrawable bg = (StateListDrawable) m.stateDrawable(0, 0, 0, ColorRes2.bg_pressed_mask, 0, 0, false);
        bg.setState(new int[] { android.R.attr.state_pressed });
        assertEquals(ctx.getColor(ColorRes2.bg_pressed_mask), ((ColorDrawable) bg.getCurrent()).getColor());

        StateListDrawable img = (StateListDrawable) m.stateDrawable(DrawableRes2.switch_track, 0, 0, ColorRes2.icon_tint, 0, 127, true);
        img.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
        assertTrue(img.getCurrent() instanceof BitmapDrawable);
        assertNotNull(img.getCurrent().getColorFilter());
        img.setState(new int[0]);
        assertEquals(127, img.getCurrent().getAlpha());

        assertNull(m.stateDrawable(0, 0, 0, 0, 0, 0, false));
    }

    @Test
    public void switchSkinReloadsChildrenUnlessSkinDisabled()
    {
        QBLinearLayout root = new QBLinearLayout(ctx);
        QBTextView text = new QBTextView(ctx);
        root.addView(text);
        text.setBackgroundNormalIds(0, ColorRes2.text_normal);
        Drawable first = text.getBackground();
        root.switchSkin();
        assertNotSame(first, text.getBackground());

        Drawable second = text.getBackground();
        root.setSkinEnabled(false);
        root.switchSkin();
        assertSame(second, text.getBackground());
    }
}
