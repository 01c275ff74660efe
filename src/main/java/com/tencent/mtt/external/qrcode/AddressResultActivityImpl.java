/*
 * Handles actions from an address result screen: adding a parsed contact through ContactAdder and
 * showing a popup aligned with a tapped view. setActivity must run before either action, since
 * both read the stored activity.
 */
package com.tencent.mtt.external.qrcode;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.external.qrcode.inhost.AddressActionHandler;
import com.tencent.mtt.external.qrcode.inhost.AddressResultActivity;
import com.tencent.mtt.settings.SearchSettings;
import com.quadevo.facechanger.AppResources;

public class AddressResultActivityImpl implements AddressActionHandler
{
  /**
   * Assigned only when setActivity receives an AddressResultActivity; any other activity type
   * leaves it unchanged.
   */
  AddressResultActivity ar;

  @Override
  public void addContact(String[] names, String pronunciation, String[] phoneNumbers, String[] phoneTypes, String[] emails, String[] emailTypes, String note, String instantMessenger, String address, String addressType, String org, String title, String url, String birthday)
  {
    // Contact insertion needs API level 5 or higher
    if (AppConfig.getSdkVersion() >= Build.VERSION_CODES.ECLAIR)
    {
      // On older versions the call is skipped and nothing is added.
      new ContactAdder(this.ar).addContact(names, pronunciation, phoneNumbers, phoneTypes, emails, emailTypes, note, instantMessenger, address, addressType, org, title, url, birthday);
      return;
    }
  }

  @Override
  public void setActivity(Activity activity)
  {
    if ((activity instanceof AddressResultActivity))
      this.ar = ((AddressResultActivity)activity);
  }

  @Override
  public void showPopupDialog(View anchor, String text)
  {
    PopupDialog dialog = new PopupDialog(this.ar, 0, text);
    int[] location = new int[2];
    anchor.getLocationInWindow(location);
    Window window = dialog.getWindow();
    // Gravity.TOP | Gravity.LEFT, so x/y are absolute offsets
    window.setGravity(Gravity.TOP | Gravity.LEFT);
    WindowManager.LayoutParams params = window.getAttributes();
    params.x = location[0];
    // Shifts the dialog up from the anchor's window y by the search top offset and the popup
    // dimension; e.g. y 300, offset 50, dimension 20 gives 230.
    params.y = (location[1] - SearchSettings.getInstance().getTopOffset() - this.ar.getResources().getDimensionPixelSize(AppResources.DimenRes.popupYOffset));
    // Zero dim keeps the screen behind the popup undimmed.
    params.dimAmount = 0.0F;
    window.setAttributes(params);
    dialog.show();
  }
}
