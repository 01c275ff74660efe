/*
 * Drives the about screen the way a user reaches it: with every permission granted, the home page
 * is launched, its first menu row is picked, and the intent that pick started is used to build
 * AboutActivity. The single test then checks the version label, the share button's chooser
 * wrapping a plain-text send, and the support row's view intent.
 */
package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutFromTheHomeMenuShowsVersionAndSharesThroughAChooser() {
        HomePageActivityTest.grantAll();
        Intent open = HomePageActivityTest.menuPick(HomePageActivityTest.launch(), 0);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();

        // Only the suffix is compared, so any label text in front of the version number still
        // passes.
        assertTrue(((TextView) about.findViewById(AppResources.IdRes.tv_version)).getText().toString().endsWith("1.0.0.0001"));

        about.findViewById(AppResources.IdRes.fab_share).performClick();
        // getNextStartedActivity consumes the recorded start, so each later call sees only the
        // intent started by the next click.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=com.quadevo.facechanger"));

        about.findViewById(AppResources.IdRes.ll_support).performClick();
        Intent support = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", support.getDataString());
    }
}
