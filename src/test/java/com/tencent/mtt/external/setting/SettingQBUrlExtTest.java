package com.tencent.mtt.external.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.account.AccountService;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.window.UrlRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** qb://setting* URLs through the host reach SettingQBUrlExt. */
@RunWith(RobolectricTestRunner.class)
public class SettingQBUrlExtTest {
    private ActivityController<MainActivity> host;

    @Before
    public void setUp() {
        // A URL nothing handles, so the host starts without opening a page of its own.
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    @Test
    public void notificationRepairDialogOpensTheAppsNotificationSettings() {
        new UrlRequest("qb://setting/notificationrepair/nrdialog").load();
        ShadowLooper.idleMainLooper();
        QBDialog dialog = (QBDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        // The started intent is read from the activity's shadow. It must carry this package in
        // EXTRA_APP_PACKAGE.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(host.get().getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackAsAGuestTwiceWaitsForTheLoginOnce() {
        new UrlRequest("qb://setting/feedback").load();
        // The count after the first request is the baseline. The second request must add nothing
        // to it.
        int waiting = AccountService.getInstance().getLoginCallbackCount();
        new UrlRequest("qb://setting/feedback").load();
        assertEquals(waiting, AccountService.getInstance().getLoginCallbackCount());
    }

    @Test
    public void skinDynamicNeedsTwoPartsAndNightModeHidesTheSkin() {
        SettingConfig config = SettingConfig.getInstance();
        // A value without @ has only one part and leaves the skin unset.
        new UrlRequest("qb://setting/skindynamic/onlyone").load();
        assertFalse(config.isCustomSkin());

        config.setDayMode(false);
        new UrlRequest("qb://setting/skindynamic/blue@http://127.0.0.1/skin/blue.zip").load();
        assertTrue(config.isCustomSkin());
        // Setting the mode again after the skin has been applied is what must clear the custom
        // skin, while night mode stays on.
        config.setDayMode(false);
        assertFalse(config.isCustomSkin());
        assertTrue(config.isNightMode());
    }
}
