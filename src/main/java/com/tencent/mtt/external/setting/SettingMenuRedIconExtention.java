/*
 * Reports a menu red-icon state from two stored boolean preferences and clears them on request.
 * getRedIconType returns -1 while either flag is true and 0 when both are false or unset.
 * clearRedIcon resets the flags and always returns true, and shouldKeepRedIcon always returns
 * false.
 */
package com.tencent.mtt.external.setting;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.browser.menu.facade.IMenuRedIconExtention;
import com.tencent.mtt.settings.AppPreferences;

/**
 * Registered as an IMenuRedIconExtention under filter "1", with a new instance created for each
 * use, so nothing is held between calls.
 */
@ExtensionImpl(extension=IMenuRedIconExtention.class, createMethod=CreateMethod.NEW, filters={"1"})
public class SettingMenuRedIconExtention
  implements IMenuRedIconExtention
{
  @Override
  public int getRedIconType()
  {
    AppPreferences preferences = AppPreferences.getInstance();
    if ((preferences.getBoolean("key_main_setting_hotpoint", false)) || (preferences.getBoolean("key_is_show_bubble_on_setting_menu_v1", false)))
      return -1;
    return 0;
  }

  @Override
  public boolean clearRedIcon()
  {
    AppPreferences preferences = AppPreferences.getInstance();
    preferences.setBoolean("key_main_setting_hotpoint", false);
    // The second flag is written only when it is currently true, so clearing an already-clear
    // state leaves that key untouched.
    if (preferences.getBoolean("key_is_show_bubble_on_setting_menu_v1", false))
      preferences.setBoolean("key_is_show_bubble_on_setting_menu_v1", false);
    return true;
  }

  @Override
  public boolean shouldKeepRedIcon()
  {
    return false;
  }
}
