package com.tencent.mtt.external.explore.ui.interest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.tencent.mtt.external.explore.common.RefreshShowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshTextureViewTest {

    @Test
    public void surfaceStartsItsOwnDrawLoopAndManagerShowsOrHidesTheView() throws Exception {
        RefreshTextureView view = new RefreshTextureView(RuntimeEnvironment.getApplication());
        SurfaceTexture texture = new SurfaceTexture(false);
        view.onSurfaceTextureAvailable(texture, 400, 800);
        HandlerThread thread = view.drawThread;
        Looper looper = null;
        for (int i = 0; i < 100 && looper == null; i++) {
            looper = thread.getLooper();
        }
        assertTrue(thread.isAlive());
        assertNotSame(Looper.getMainLooper(), looper);

        RefreshShowManager.getInstance().setShown(false);
        assertEquals(View.GONE, view.getVisibility());
        RefreshShowManager.getInstance().setShown(true);
        assertEquals(View.VISIBLE, view.getVisibility());

        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertNull(view.drawThread);
        thread.join(2000);
        assertFalse(thread.isAlive());

        view.unregister();
        view.setVisibility(View.VISIBLE);
        RefreshShowManager.getInstance().setShown(false);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
