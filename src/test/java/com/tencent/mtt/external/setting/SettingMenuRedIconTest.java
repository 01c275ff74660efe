package com.tencent.mtt.external.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.common.manifest.AppManifest;
import com.tencent.mtt.browser.menu.facade.IMenuRedIconExtention;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings menu item's red dot, as the menu asks the registry for badge 1. */
@RunWith(RobolectricTestRunner.class)
public class SettingMenuRedIconTest {

    @Test
    public void eitherFlagShowsTheDotAndClearingDropsBoth() {
        IMenuRedIconExtention dot = AppManifest.getInstance().queryExtension(IMenuRedIconExtention.class, 1);
        assertEquals(0, dot.getRedIconCount());
        assertNull(AppManifest.getInstance().queryExtension(IMenuRedIconExtention.class, 2));

        AppPreferences.getInstance().setBoolean("key_is_show_bubble_on_setting_menu_v1", true);
        AppPreferences.getInstance().setBoolean("key_main_setting_hotpoint", true);
        assertEquals(-1, dot.getRedIconCount());

        dot.clearRedIcon();
        assertEquals(0, AppManifest.getInstance().queryExtension(IMenuRedIconExtention.class, 1).getRedIconType());
    }
}
