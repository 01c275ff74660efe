package com.tencent.mtt.external.explore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.external.explore.ui.ExploreWrapperView;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.setting.SearchSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The explore layer put by the registered explore service on a page opened through the host. */
@RunWith(RobolectricTestRunner.class)
public class ExploreZServiceTest {
    private ActivityController<MainActivity> host;

    @After
    public void close() {
        SearchSettings.getInstance().setBoolean("key_preference_explorez_state", true);
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private NativePage openPage() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://explorerone")));
        ShadowLooper.idleMainLooper();
        return find(host.get().getWindow().getDecorView(), NativePage.class);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void attachPutsOneLayerOnThePageAndCloseTakesItOff() {
        NativePage page = openPage();
        IExploreServiceZ service = QBContext.getInstance().getService(IExploreServiceZ.class);

        service.attachExploreView(page);
        ExploreWrapperView layer = (ExploreWrapperView) page.getWrapperView();
        service.attachExploreView(page);

        assertSame(page, layer.getParent());
        assertSame(layer, page.getWrapperView());
        assertTrue(layer.getCallback().shouldIntercept(1f));
        layer.setVisible(false);
        service.showExplore(page, 0);
        assertTrue(layer.getVisibility() == View.VISIBLE);
        service.closeExplore(page);
        assertNull(layer.getParent());
        assertNull(layer.getCallback());
    }

    @Test
    public void explorationSwitchedOffPutsNoLayer() {
        NativePage page = openPage();
        SearchSettings.getInstance().setBoolean("key_preference_explorez_state", false);

        QBContext.getInstance().getService(IExploreServiceZ.class).attachExploreView(page);

        assertNull(page.getWrapperView());
    }
}
