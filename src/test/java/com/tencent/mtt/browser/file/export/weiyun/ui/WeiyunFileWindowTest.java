package com.tencent.mtt.browser.file.export.weiyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quadevo.facechanger.R;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The file window from the host: the cloud drive, which tells a signed-out user to sign in and lists nothing. */
@RunWith(RobolectricTestRunner.class)
public class WeiyunFileWindowTest {

    @Test
    public void signedOutCloudDriveAsksToSignIn() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://tencentsim/status"))).setup();
        new UrlRequest("function/file").load();
        ShadowLooper.idleMainLooper();
        // Showing here, and the toast below, show that the window opens even though the user is
        // signed out.
        assertTrue(FunctionWindowManager.getInstance().isWindowShowing("function/file"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weiyun_error_not_logged_in), ShadowToast.getTextOfLatestToast());
        // The back press goes to the open function window; isWindowOpen then checks that the
        // window is gone, not just hidden.
        host.get().onBackPressed();
        assertFalse(FunctionWindowManager.getInstance().isWindowOpen("function/file"));
        // Ends the activity's lifecycle before the test returns.
        host.pause().stop().destroy();
    }
}
