package com.tencent.mtt.external.qrcode.inhost;

import android.app.Activity;
import android.view.View;

/** What AddressResultActivity asks of its action side: add the contact, show the copy popup. */
public interface AddressActionHandler {
    void addContact(String[] names, String pronunciation, String[] phoneNumbers, String[] phoneTypes, String[] emails,
            String[] emailTypes, String note, String instantMessenger, String address, String addressType, String org,
            String title, String url, String birthday);

    void setActivity(Activity activity);

    void showPopupDialog(View anchor, String text);
}
