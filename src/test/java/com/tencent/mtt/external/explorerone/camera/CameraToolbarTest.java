package com.tencent.mtt.external.explorerone.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The camera page's toolbar: taps on the bar itself open the debug page (action 4) only after more
 * than ten taps each within a second of the last.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraToolbarTest {

    @Test
    public void quickTapsOnTheBarReportDebugAndAPauseResetsTheCount() {
        CameraToolbar toolbar = new CameraToolbar(RuntimeEnvironment.getApplication());
        ArrayList<Integer> actions = new ArrayList<>();
        toolbar.setListener(actions::add);

        for (int i = 0; i < 10; i++) {
            toolbar.performClick();
        }
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        toolbar.performClick();
        assertEquals(0, actions.size());

        for (int i = 0; i < 10; i++) {
            toolbar.performClick();
        }
        assertEquals(1, actions.size());
        assertEquals(4, (int) actions.get(0));
    }
}
