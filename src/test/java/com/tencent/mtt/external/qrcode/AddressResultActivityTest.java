package com.tencent.mtt.external.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.qrcode.inhost.AddressResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A contact read from a QR code, shown row by row and handed to the contacts app. */
@RunWith(RobolectricTestRunner.class)
public class AddressResultActivityTest {

    private static Intent contactIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AddressResultActivity.class)
                .putExtra("qrname", new String[] {"Ada Lovelace"})
                .putExtra("qrorg", "Analytical Engines")
                .putExtra("qrphonenumbers", new String[] {"13800138000"})
                .putExtra("qremails", new String[] {"ada@example.org"});
    }

    @Test
    public void showsTheFieldsAddsTheContactAndClosesWithItsAnimation() {
        AddressResultActivity activity = Robolectric.buildActivity(AddressResultActivity.class, contactIntent())
                .setup().get();
        LinearLayout content = activity.findViewById(AppResources.IdRes.address_result_content);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                shown.append(((TextView) content.getChildAt(i)).getText()).append('\n');
            }
        }
        assertTrue(shown.toString(), shown.indexOf("Ada Lovelace") >= 0);
        assertTrue(shown.toString(), shown.indexOf("Analytical Engines") >= 0);
        assertTrue(shown.toString(), shown.indexOf("13800138000") >= 0);
        assertTrue(shown.toString(), shown.indexOf("ada@example.org") >= 0);

        activity.findViewById(AppResources.IdRes.address_result_add_contact).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent insert = shadow.getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("Ada Lovelace", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800138000", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(AppResources.AnimRes.result_close_enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(AppResources.AnimRes.result_close_exit, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void closesWhenTheApplicationFinishes() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing"))).setup();
        AddressResultActivity page = Robolectric.buildActivity(AddressResultActivity.class, contactIntent())
                .setup().get();
        host.get().finish();
        host.pause().stop().destroy();
        assertTrue(page.isFinishing());
    }
}
