package com.tencent.mtt.external.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import MTT.UpgradeRsp;

import com.tencent.mtt.browser.update.UpgradeService;

import java.io.File;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.utils.DLMttFileUtils;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.setting.defaultbrowser.DefaultBrowserPage;
import com.tencent.mtt.external.setting.inhost.DefaultBrowserState;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.ToggleSwitchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** qb://setting URLs open the "function/setting" window with its page. */
@RunWith(RobolectricTestRunner.class)
public class SettingWindowTest {
    /**
     * Rebuilt for every test in setUp, with a URL nothing serves, so no page is open when a test
     * starts.
     */
    private ActivityController<MainActivity> host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
    }

    @After
    public void tearDown() {
        FunctionWindowManager.getInstance().closeAll();
        host.pause().stop().destroy();
    }

    /**
     * A depth-first, pre-order search that returns the first view that is of type and, when text
     * is non-null, whose text equals it. Returns null when nothing matches. Text matching casts to
     * TextView, so a non-null text must go with a TextView type.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View screen() {
        // The decor view is the root of every search, so dialogs in other windows are not found
        // here.
        return host.get().getWindow().getDecorView();
    }

    private String string(int id) {
        return host.get().getString(id);
    }

    @Test
    public void defaultUrlShowsTheGuideAndItsButtonOpensTheChooser() {
        // Another browser beside this app, neither the default: the system would ask.
        ComponentName other = new ComponentName("org.other.browser", "org.other.browser.Main");
        // Matches browsable, default http view links, as a browser's link handling does, so the
        // other activity counts as a browser.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(host.get().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(host.get().getPackageManager()).addIntentFilterForActivity(other, filter);
        // Makes the shadow report that a chooser would be shown, so no browser is the default.
        shadowOf(host.get().getPackageManager()).setShouldShowActivityChooser(true);

        new UrlRequest("qb://setting/default").load();
        ShadowLooper.idleMainLooper();
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/setting"));
        assertNotNull(find(screen(), DefaultBrowserPage.class, null));
        // No default browser: the guide with its title shows.
        assertNotNull(find(screen(), TextView.class, string(AppResources.StringRes.guideTitleV17)));

        // The button is found by the text of its string resource and clicked directly.
        find(screen(), TextView.class, string(AppResources.StringRes.buttonSetDefault)).performClick();
        assertTrue(DefaultBrowserState.isSettingDefaultBrowser);
        Intent chooser = shadowOf(host.get()).getNextStartedActivity();
        // The chooser is the system resolver activity, identified by class name, with the
        // set_default_browser extra set to true.
        assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("set_default_browser", false));
        // The chooser is handed a web address that this app's host takes, as the other browser does.
        List<ResolveInfo> browsers = host.get().getPackageManager().queryIntentActivities(
                new Intent(chooser).setComponent(null), PackageManager.MATCH_DEFAULT_ONLY);
        // Two results: this app's MainActivity first, then the other browser.
        assertEquals(2, browsers.size());
        assertEquals(MainActivity.class.getName(), browsers.get(0).activityInfo.name);

        // Coming back from the chooser clears the flag.
        host.pause().resume();
        assertFalse(DefaultBrowserState.isSettingDefaultBrowser);
    }

    @Test
    public void thisAppAsDefaultBrowserShowsAlreadyDefault() {
        // The only browser: the manifest's web links go to the host.
        new UrlRequest("qb://setting/default").load();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(screen(), TextView.class, string(AppResources.StringRes.tipAlreadyDefault)));
        // With no other browser registered, the hint about another default browser must be absent.
        assertNull(find(screen(), TextView.class, string(AppResources.StringRes.hintOtherDefaultBrowser)));
    }

    /** Opens the download path page as the download prompts open it (the install page holds its row only with two cards). */
    private DownloadPathSettingView openDownloadPath() {
        Bundle extras = new Bundle();
        // The ViewID, showSecondView and showthirdview values are passed as they stand, together
        // with open way 2, to IFrameworkDelegate.doLoad.
        extras.putInt("ViewID", 1);
        extras.putInt("showSecondView", SettingFuncWndExt.PAGE_INSTALL);
        extras.putInt("showthirdview", 25);
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(new UrlRequest("function/setting").setOpenWay(2).setExtras(extras));
        ShadowLooper.idleMainLooper();
        // The search runs after the main looper has idled, so the work the load posted has
        // finished.
        return find(screen(), DownloadPathSettingView.class, null);
    }

    /** The row as drawn on screen. */
    private static Bitmap drawn(View row) {
        // Sized from the laid-out view. A row with zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadPathRowsShowTheirPlacesAndTheCardChoiceIsConfirmedSavedAndMarked() {
        // External storage is reported mounted so the card row is offered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 0 saves the phone as the download place before the page opens.
        UserSettingManager.getInstance().setInt("setting_download_key", 0);
        // The phone's storage: 2 MB of 4 MB free; the card: 10 MB of 20 MB.
        ShadowStatFs.registerStats(host.get().getFilesDir(), 1024, 512, 512);
        ShadowStatFs.registerStats(host.get().getExternalFilesDir(null), 5120, 2560, 2560);
        DownloadPathSettingView page = openDownloadPath();
        // The row shows free space, then total space, with one decimal, so 512 of 1024 blocks
        // reads 2.0M/4.0M.
        assertEquals("2.0M/4.0M", page.optionGroup.getOption(0).subTitleView.getText().toString());
        assertEquals("10.0M/20.0M", page.optionGroup.getOption(1).subTitleView.getText().toString());
        // Drawn before any change, so they can be compared later to show that the marks were
        // redrawn.
        Bitmap phoneChosen = drawn(page.optionGroup.getOption(0));
        Bitmap cardNotChosen = drawn(page.optionGroup.getOption(1));

        // The card while the app's data lives on it: asked first. The back key cancels: the phone
        // stays saved and marked, and the card asks again.
        Touch.tap(page.optionGroup.getOption(1));
        QBDialog dialog = (QBDialog) ShadowDialog.getLatestDialog();
        // A full press of the back key, down then up, dismisses the prompt without confirming it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(0, UserSettingManager.getInstance().getDownloadSdcardSetting());
        assertTrue(page.optionGroup.getOption(0).isSelected());
        assertFalse(page.optionGroup.getOption(1).isSelected());
        // Confirmed, it is saved as 2.
        Touch.tap(page.optionGroup.getOption(1));
        dialog = (QBDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first button confirms the card.
        dialog.findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        assertEquals(2, UserSettingManager.getInstance().getDownloadSdcardSetting());
        // The saved value is also held in DLMttFileUtils.sDownloadSdcardValue.
        assertEquals(2, DLMttFileUtils.sDownloadSdcardValue);
        assertFalse(dialog.isShowing());

        // Opened again: the card, saved, is the one row marked.
        FunctionWindowManager.getInstance().closeAll();
        // Reopened after closeAll, so the new page reads the saved value again.
        page = openDownloadPath();
        assertFalse(page.optionGroup.getOption(0).isSelected());
        assertTrue(page.optionGroup.getOption(1).isSelected());
        // Comparing with the drawings made at the start shows that both rows look different now,
        // not just that their selected flags changed.
        assertFalse(phoneChosen.sameAs(drawn(page.optionGroup.getOption(0))));
        assertFalse(cardNotChosen.sameAs(drawn(page.optionGroup.getOption(1))));

        // A tap on the saved row changes nothing: no prompt, and the mark stays.
        Touch.tap(page.optionGroup.getOption(1));
        // The latest dialog is still the confirmed one, so no new prompt was created.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(page.optionGroup.getOption(1).isSelected());
    }

    @Test
    public void silentInstallWithoutStoreAsksForTheAccessibilitySettings() {
        Bundle extras = new Bundle();
        // Only the second-view extra is set: openWindow shows the install page directly and
        // returns true once it opens.
        extras.putInt("showSecondView", SettingFuncWndExt.PAGE_INSTALL);
        assertTrue(FunctionWindowManager.getInstance().openWindow(new UrlRequest("function/setting").setExtras(extras)));
        InstallSettingView page = find(screen(), InstallSettingView.class, null);
        assertFalse(page.silentInstallItem == null);

        // The switch turns on; the store cannot install (no store service), so the accessibility prompt shows.
        page.silentInstallItem.performClick();
        // 300 ms of looper time lets the delayed work after the switch run before the prompt is
        // looked for.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        QBDialog dialog = (QBDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        // The started activity is read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started.getAction());
        // The page records that it is waiting to return from the accessibility settings.
        assertTrue(page.pendingAccessibilityReturn);
    }

    /** Back from the system settings with the app's accessibility service turned on, silent install stays on: the page opened again shows it on. */
    @Test
    public void silentInstallTurnedOnInTheAccessibilitySettingsStaysOn() {
        Bundle extras = new Bundle();
        extras.putInt("showSecondView", SettingFuncWndExt.PAGE_INSTALL);
        assertTrue(FunctionWindowManager.getInstance().openWindow(new UrlRequest("function/setting").setExtras(extras)));
        InstallSettingView page = find(screen(), InstallSettingView.class, null);
        page.silentInstallItem.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((QBDialog) ShadowDialog.getLatestDialog()).findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        ContentResolver resolver = host.get().getContentResolver();
        // Writes the secure settings the system records once the user enables the app's .Install
        // accessibility service.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, host.get().getPackageName() + "/.Install");
        // Pause and resume stand for coming back from the system settings, which is when the page
        // is expected to read them.
        host.pause().resume();

        FunctionWindowManager.getInstance().closeAll();
        assertTrue(FunctionWindowManager.getInstance().openWindow(new UrlRequest("function/setting").setExtras(extras)));
        page = find(screen(), InstallSettingView.class, null);
        // The switch is the ToggleSwitchLayout inside the silent install row.
        assertTrue(find(page.silentInstallItem, ToggleSwitchLayout.class, null).isChecked());
    }

    private void openUpgrade() {
        // The upgrade response reaches the window serialized in the extras. The page must then
        // show the version label followed by "2.0".
        UpgradeRsp rsp = new UpgradeRsp();
        rsp.title = "t";
        rsp.description = "line1\nline2";
        rsp.size = 2048;
        rsp.version = "2.0";
        Bundle extras = new Bundle();
        extras.putSerializable("upgradeRsp", rsp);
        assertTrue(FunctionWindowManager.getInstance().openWindow(new UrlRequest("function/setting").setExtras(extras)));
        assertNotNull(find(screen(), TextView.class, string(com.quadevo.facechanger.R.string.setting_ota_version_label) + "2.0"));
    }

    @Test
    public void downloadedUpgradeIsOpenedForInstall() throws Exception {
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // An empty file at the path the upgrade service reports stands for the downloaded package.
        // Its parent directories are created first in case they do not exist.
        File apk = new File(UpgradeService.getInstance().getPackagePath());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        openUpgrade();
        // The install button is found by its string resource text.
        find(screen(), TextView.class, string(com.quadevo.facechanger.R.string.setting_ota_btn_txt_install)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The view intent carries the MIME type of an Android package.
        assertEquals("application/vnd.android.package-archive", started.getType());
        // The setting window stays open after the installer has been started.
        assertTrue(FunctionWindowManager.getInstance().isWindowOpen("function/setting"));
    }
}
