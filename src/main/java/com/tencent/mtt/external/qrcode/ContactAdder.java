/*
 * Turns contact fields decoded from a QR code into an insert request for the system contacts app.
 * Simple fields go in as named extras, and only when non-empty. The website and the birthday go in
 * as data rows, because the insert extras have no keys for them. If no app handles the request,
 * nothing happens.
 */
package com.tencent.mtt.external.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.ArrayList;

/** Opens the system contact editor filled with the fields read from a QR code. */
class ContactAdder {
    /**
     * The activity that launches the contact editor.
     */
    private final Activity activity;

    ContactAdder(Activity activity) {
        this.activity = activity;
    }

    void addContact(String[] names, String pronunciation, String[] phoneNumbers, String[] phoneTypes, String[] emails,
            String[] emailTypes, String note, String instantMessenger, String address, String addressType, String org,
            String title, String url, String birthday) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
        // Only the first name is used; a null or empty array gives no name extra.
        put(intent, ContactsContract.Intents.Insert.NAME, names != null && names.length > 0 ? names[0] : null);
        put(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
        String[] phoneKeys = {ContactsContract.Intents.Insert.PHONE, ContactsContract.Intents.Insert.SECONDARY_PHONE,
                ContactsContract.Intents.Insert.TERTIARY_PHONE};
        // The insert form has slots for at most three phone numbers, so later numbers are dropped:
        // five numbers fill PHONE, SECONDARY_PHONE and TERTIARY_PHONE with the first three.
        for (int i = 0; phoneNumbers != null && i < Math.min(phoneNumbers.length, phoneKeys.length); i++) {
            put(intent, phoneKeys[i], phoneNumbers[i]);
        }
        String[] emailKeys = {ContactsContract.Intents.Insert.EMAIL, ContactsContract.Intents.Insert.SECONDARY_EMAIL,
                ContactsContract.Intents.Insert.TERTIARY_EMAIL};
        // The same three-slot limit as for phone numbers.
        for (int i = 0; emails != null && i < Math.min(emails.length, emailKeys.length); i++) {
            put(intent, emailKeys[i], emails[i]);
        }
        put(intent, ContactsContract.Intents.Insert.NOTES, note);
        put(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
        put(intent, ContactsContract.Intents.Insert.POSTAL, address);
        put(intent, ContactsContract.Intents.Insert.COMPANY, org);
        put(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);
        ArrayList<ContentValues> data = new ArrayList<>();
        // An empty value is skipped here, just as put skips one.
        if (url != null && url.length() > 0) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Website.URL, url);
            data.add(row);
        }
        if (birthday != null && birthday.length() > 0) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
            row.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
            data.add(row);
        }
        // The data extra is added only when there is at least one row.
        if (!data.isEmpty()) {
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException noContactsApp) {
            // No contacts app on the device: nothing to add to.
        }
    }

    /**
     * Null and empty values are left out, so the editor's field stays blank instead of receiving
     * an empty string.
     */
    private static void put(Intent intent, String key, String value) {
        if (value != null && value.length() > 0) {
            intent.putExtra(key, value);
        }
    }
}
