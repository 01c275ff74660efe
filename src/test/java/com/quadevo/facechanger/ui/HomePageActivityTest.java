/*
 * Exercises the launcher activity under Robolectric: resolving the MAIN/LAUNCHER intent, the
 * first-run guide dialog and its preference flag, the one-second guard on the make-movie button,
 * the menu popup, and the permission dialogs shown when grants are missing. The static helpers
 * grantAll, launch and menuPick are shared with the other screen tests, which reach their
 * activities by the same path a user takes. The permission tests read whichever dialog the
 * activity showed last through ShadowDialog.getLatestDialog, and use controller.pause().resume()
 * as the return from the system prompt or the settings screen.
 */
package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.R;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.utils.permission.PermissionUtils;
import com.tencent.mtt.settings.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * Grants, in the shadow application, each permission that the app's own PermissionUtils
     * request lists for this flag mask, so a later launch finds nothing missing and goes straight
     * to the guide.
     */
    static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionUtils.createRequest(4 | 16 | 16384).getPermissions().forEach(item -> shadowOf(app).grantPermissions(item.permission));
    }

    /** Starts the activity the manifest marks MAIN/LAUNCHER, as the launcher does. */
    static HomePageActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity must match and it must be HomePageActivity, which pins the
        // manifest entry and not just the class.
        assertEquals(1, found.size());
        assertEquals(HomePageActivity.class.getName(), found.get(0).activityInfo.name);
        // Setting the explicit component lets the built activity receive the same intent the
        // launcher would send.
        main.setClassName(app, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(HomePageActivity.class, main).setup().get();
    }

    /** Taps the menu button, then the popup's row at index. */
    static Intent menuPick(HomePageActivity home, int index) {
        home.findViewById(AppResources.IdRes.btn_menu).performClick();
        // The popup appears through posted work, so the main looper is drained before the latest
        // popup window is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // A null view is enough for performItemClick to call the list's item listener for the row
        // at index, as a tap would.
        list.performItemClick(null, index, list.getAdapter().getItemId(index));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first ListView at or under view; returns null when the tree holds
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherStartsHomeWhoseGuideShowsOnceAndOpensCamera() {
        grantAll();
        HomePageActivity home = launch();
        // The home screen's create event is checked through the log lines written under the
        // StatManager tag.
        assertTrue(ShadowLog.getLogsForTag("StatManager").stream().anyMatch(l -> l.msg.startsWith("FACE_CHANGER_HOME_CREATE")));

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // Reading with a default of true means this passes only if the key was actually written
        // false, and it already is while the guide is still up.
        assertFalse(AppPreferences.getInstance().getBoolean(HomePageActivity.KEY_NEED_SHOW_GUID, true));
        guide.findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals("com.quadevo.facechanger.ui.PicSelectActivity", camera.getComponent().getClassName());
        // The camera screen opened from the guide gets show_guid true and show_tab false.
        assertTrue(camera.getBooleanExtra("show_guid", false));
        assertFalse(camera.getBooleanExtra("show_tab", true));

        // After dismissing, a second launch must show no new dialog, so the latest dialog is still
        // this same guide.
        guide.dismiss();
        launch();
        assertSame(guide, ShadowDialog.getLatestDialog()); // shown once
    }

    @Test
    public void makeMovieIgnoresTapsWithinOneSecond() throws InterruptedException {
        grantAll();
        HomePageActivity home = launch();
        View make = home.findViewById(R.id.btn_make_movie);
        make.performClick();
        assertEquals(PlaySelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        make.performClick(); // the wall clock moved far less than 1 s
        assertNull(shadowOf(home).getNextStartedActivity());
        // Sleeping just over a second moves the wall clock past the guard, so the third tap starts
        // the picker again.
        Thread.sleep(1001);
        make.performClick();
        assertEquals(PlaySelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensAboutAndTheWebsite() {
        grantAll();
        HomePageActivity home = launch();
        // Row 0 opens the about screen and row 1 a view intent for the website; menuPick opens the
        // popup afresh for each pick.
        assertEquals(AboutActivity.class.getName(), menuPick(home, 0).getComponent().getClassName());
        Intent site = menuPick(home, 1);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example", site.getDataString());
    }

    @Test
    public void revokePromptNamesTheRefusedGroupsAndCancellingFinishes() {
        // No grantAll here, so permissions are missing and setup shows the tip dialog first, whose
        // text must list storage then camera joined by a comma and a space.
        org.robolectric.android.controller.ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        String asking = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(asking, asking.contains(home.getString(R.string.permission_group_storage) + ", " + home.getString(R.string.permission_group_camera)));
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick(); // tip: ask the system
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Every requested permission is reported denied, as if the user refused the whole system
        // prompt.
        home.onRequestPermissionsResult(code, asked, denied(asked.length));
        controller.pause().resume(); // back from the system prompt
        Dialog revoke = ShadowDialog.getLatestDialog();
        String named = texts(revoke.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(named, named.contains(home.getString(R.string.permission_group_storage)));
        assertTrue(named, named.contains(home.getString(R.string.permission_group_microphone)));
        // The revoke dialog names the refused storage and microphone groups but not location.
        assertFalse(named, named.contains(home.getString(R.string.permission_group_location)));
        // To the app's settings; back from there still refused, the prompt comes again, and cancelling finishes.
        revoke.findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        controller.pause().resume();
        // Clicking view 101 in the repeated prompt finishes the activity, and the guide flag still
        // reads its default, so the guide never ran.
        ShadowDialog.getLatestDialog().findViewById(101).performClick();
        assertTrue(home.isFinishing());
        assertTrue(AppPreferences.getInstance().getBoolean(HomePageActivity.KEY_NEED_SHOW_GUID, true));
    }

    @Test
    public void permissionsGrantedInTheSettingsLeadOnToTheGuide() {
        // Storage and microphone are granted before start, so after the system prompt is refused
        // only the camera is still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        org.robolectric.android.controller.ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, denied(asked.length));
        controller.pause().resume();
        // Only the camera refused: the plain tip names it.
        String tip = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(tip, tip.contains("Allow " + home.getString(R.string.permission_group_camera) + " in the settings"));
        ShadowDialog.getLatestDialog().findViewById(QBDialog.FIRST_BUTTON_ID).performClick();
        // Following the tip to the settings leaves the guide pending.
        assertTrue(AppPreferences.getInstance().getBoolean(HomePageActivity.KEY_NEED_SHOW_GUID, true));

        grantAll();
        controller.pause().resume(); // back from the settings
        // Once everything is granted and the activity resumes, the guide flag is written false and
        // a dialog, the guide, is showing.
        assertFalse(AppPreferences.getInstance().getBoolean(HomePageActivity.KEY_NEED_SHOW_GUID, true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTipBackedOutOfAsksAgainOnReturn() {
        org.robolectric.android.controller.ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        Dialog tip = ShadowDialog.getLatestDialog();
        // Backing out of the tip closes it without asking the system; idling lets the dismissal
        // run before it is checked.
        tip.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        controller.pause().resume(); // back to the app
        Dialog again = ShadowDialog.getLatestDialog();
        // After resume a new dialog, not the dismissed one, must be showing, and its first button
        // must lead to a permission request.
        assertTrue(again != tip && again.isShowing());
        again.findViewById(QBDialog.FIRST_BUTTON_ID).performClick(); // tip: ask the system
        assertTrue(shadowOf(controller.get()).getLastRequestedPermission() != null);
    }

    /**
     * Appends the text of every TextView at or under view in depth-first order, one per line, so
     * an assertion can search a dialog's whole content at once.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Builds a grant-result array of n PERMISSION_DENIED entries, sized to match the permissions
     * that were requested.
     */
    private static int[] denied(int n) {
        int[] results = new int[n];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }
}
