package com.tencent.mtt.browser.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The safety tip bar over a page of the host: text, button, close, and when it may not show. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTipPopupTest {
    private ActivityController<MainActivity> controller;

    private View startHost() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://tencentsim/status"));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        SecurityStateHolder.getInstance().resumePopups();
        return controller.get().getWindow().getDecorView();
    }

    @Test
    public void dangerTipShowsAndClosingItKeepsItsHostQuiet() {
        View anchor = startHost();
        SafetyTipPopup popup = new SafetyTipPopup(controller.get(), SafetyTipPopup.PageType.DANGER_PAGE_DEFAULT, 2, "abc", "http://bad1.example/x");
        assertEquals("abc" + ResourceUtils.getString(AppResources.StringRes.dangerTipSuffix), popup.messageView.getText().toString());
        assertEquals(ResourceUtils.getString(AppResources.StringRes.actionTextDangerDownload), popup.actionButton.getText().toString());
        assertEquals(0, popup.actionState);

        assertTrue(popup.show(anchor));
        assertTrue(popup.isShowing());
        assertEquals(2, popup.displayStyle);
        popup.rootLayout.getChildAt(2).performClick();
        assertFalse(popup.isShowing());
        assertFalse(popup.show(anchor));

        SafetyTipPopup other = new SafetyTipPopup(controller.get(), SafetyTipPopup.PageType.SAFE_PAGE, 1, null, "http://good1.example/");
        assertTrue(other.show(anchor));
        other.dismiss();
    }

    @Test
    public void suppressedTipStaysPausedWhenTheHostResumes() {
        View anchor = startHost();
        SafetyTipPopup popup = new SafetyTipPopup(controller.get(), SafetyTipPopup.PageType.SHOP_PAGE, 4, null, "http://shop2.example/");
        assertTrue(popup.show(anchor));
        popup.onMenuAction(1);
        assertTrue(popup.isShowing());

        controller.pause().resume();
        SafetyTipPopup next = new SafetyTipPopup(controller.get(), SafetyTipPopup.PageType.SHOP_PAGE, 4, null, "http://shop3.example/");
        assertFalse(next.show(anchor));

        popup.onMenuAction(2);
        assertFalse(popup.isShowing());
        controller.stop();
        controller.start().resume();
        assertTrue(next.show(anchor));
        next.dismiss();
    }
}
