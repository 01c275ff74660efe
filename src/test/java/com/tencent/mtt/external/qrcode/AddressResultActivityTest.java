package com.tencent.mtt.external.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.qrcode.facade.IQrcodeService;
import com.tencent.mtt.external.qrcode.inhost.AddressResultActivity;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A contact read from a QR code by the QR service, shown row by row and handed to the contacts app. */
@RunWith(RobolectricTestRunner.class)
public class AddressResultActivityTest {

    private static Intent contactIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AddressResultActivity.class)
                .putExtra("qrname", new String[] {"Ada Lovelace"})
                .putExtra("qrorg", "Analytical Engines")
                .putExtra("qrphonenumbers", new String[] {"13800138000"})
                .putExtra("qremails", new String[] {"ada@example.org"});
    }

    /** What a scan reads: the pixels of a contact's QR code, decoded by the service in the host. */
    private static Intent scannedContact() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        IQrcodeService qr = QBContext.getInstance().getService(IQrcodeService.class);
        Bitmap code = qr.icreateQrBitmap("MECARD:N:Ada Lovelace;ORG:Analytical Engines;TEL:13800138000;EMAIL:ada@example.org;;", 400);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertTrue(qr.idecode(pixels, code.getWidth(), code.getHeight(), host));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheFieldsAddsTheContactAndClosesWithItsAnimation() {
        Intent scanned = scannedContact();
        assertEquals(AddressResultActivity.class.getName(), scanned.getComponent().getClassName());
        AddressResultActivity activity = Robolectric.buildActivity(AddressResultActivity.class, scanned)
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
