package com.tencent.mtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.mtt.base.utils.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QbActivityBasePermissionTest {

    /** Registers the storage and microphone groups in onCreate, as the home page does, through its PermissionManager. */
    public static class CheckingActivity extends QbActivityBase {
        int granted;
        int cancelled;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            registerPermissionCheck(PermissionUtils.createRequest(4 | 1), new PermissionBundle.Callback() {
                @Override
                public void onPermissionRequestGranted(boolean isGranted) {
                    granted++;
                }

                @Override
                public void onPermissionRevokeCanceled() {
                    cancelled++;
                }
            });
        }
    }

    private static void click(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
    }

    private static void deny(CheckingActivity activity) {
        activity.onRequestPermissionsResult(4 | 1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void tipThenSystemPromptThenDenialLeadsToSettingsAndGrantIsReportedOnResume() {
        ActivityController<CheckingActivity> controller = Robolectric.buildActivity(CheckingActivity.class).setup();
        CheckingActivity activity = controller.get();

        click(100); // tip dialog: ask the system
        assertEquals(4 | 1, shadowOf(activity).getLastRequestedPermission().requestCode);

        deny(activity);
        controller.pause().resume(); // back from the system prompt
        click(100); // denial dialog: go to settings
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(0, activity.granted);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        assertEquals(1, activity.granted);
        assertTrue(activity.mPermissionManager.hasAllPermissions(PermissionUtils.createRequest(4 | 1)));
    }

    @Test
    public void stillDeniedOnResumeShowsSettingsDialogAgainAndCancelEndsRequest() {
        ActivityController<CheckingActivity> controller = Robolectric.buildActivity(CheckingActivity.class).setup();
        CheckingActivity activity = controller.get();
        click(100);
        deny(activity);
        controller.pause().resume();
        click(100);

        controller.pause().resume(); // back from settings without granting
        click(101);
        assertEquals(1, activity.cancelled);

        Dialog last = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        assertFalse(last.isShowing());
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(0, activity.granted);
    }
}
