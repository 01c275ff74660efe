/*
 * Gets the security manager through the service registry after starting the host on an internal
 * status page, and checks two behaviours. The first is the warning dialog's check label when the
 * security app's package is already in the market download directory. The second is a stored
 * result surviving the database upgrade hook. Both tests need startHost to have built the activity
 * and run its queued main-looper work first.
 */
package com.tencent.mtt.browser.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.PublicDaoSession;
import com.tencent.mtt.browser.security.facade.ISecurityManager;
import com.tencent.mtt.browser.security.facade.SecurityInfo;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.market.MarketService;
import com.tencent.mtt.external.market.facade.MarketConstants;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The security service from the registry: the warning dialog's install offer, stored results across an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {
    /**
     * Passed straight to the manager in both tests; no server is asked about it here.
     */
    private static final String URL = "http://bad.example/page";

    private MainActivity startHost() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://tencentsim/status"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work the launch posted to the main looper so the page and services are ready
        // before the test goes on.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void downloadedSecurityAppIsOfferedForInstall() throws Exception {
        MainActivity activity = startHost();
        // An empty file named after the security app's id is enough to put the package in the
        // download directory.
        File apk = new File(MarketService.getDownloadDir(), MarketConstants.SECURITY_APP_ID + ".apk");
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        assertTrue(apk.getParentFile().mkdirs() || apk.getParentFile().isDirectory());
        // createNewFile returns false if the file already exists, so a leftover file fails the
        // test here.
        assertTrue(apk.createNewFile());
        ISecurityManager security = QBContext.getInstance().getService(ISecurityManager.class);
        security.showWarningDialog(activity, BrowserWindowManager.getInstance().getCurrentPage(), URL, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the package present, the label shows the install string resource.
        assertEquals(ResourceUtils.getString(AppResources.StringRes.securityCheckLabelInstall),
                ((SecurityWarningDialog) dialog).checkLabel.getText().toString());
        // Back is the leave button: the dialog closes.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upgradeKeepsStoredResults() {
        startHost();
        // Stores a type 2 result at the safe level for the URL before the upgrade runs.
        MttSecurityManager.getInstance().updateSecurityInfo(new SecurityInfo(URL, 2, SecurityInfo.LEVEL_SAFE));
        SQLiteDatabase db = PublicDaoSession.getInstance().getDatabase();
        // Calls the upgrade hook straight from version 1 to version 2 on the live database.
        new SecurityPubDbExt().onUpgrade(db, 1, 2);
        assertEquals(SecurityInfo.LEVEL_SAFE, MttSecurityManager.getInstance().getSecurityInfoOfType2(URL).level);
        // Only a type 2 entry was stored, so the type 3 lookup stays empty.
        assertNull(MttSecurityManager.getInstance().getSecurityInfoOfType3(URL));
    }
}
