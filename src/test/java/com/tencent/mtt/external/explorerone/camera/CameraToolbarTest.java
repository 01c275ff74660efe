package com.tencent.mtt.external.explorerone.camera;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The camera page's toolbar: taps on the bar itself open the debug page (action 4) only after more
 * than ten taps each within a second of the last; the toggle action expands the result panel,
 * which shows the mode bar and tells the page.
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

    @Test
    public void togglingThePanelShowsTheModeBarAndTellsThePage() {
        android.widget.FrameLayout page = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        CameraModeBar modeBar = new CameraModeBar(RuntimeEnvironment.getApplication());
        CameraPanel panel = new CameraPanel();
        ArrayList<String> events = new ArrayList<>();
        panel.attach(page, modeBar, action -> events.add("action" + action));
        panel.setPanelListener(new CameraPanel.CameraPanelListener() {
            public void onControlsVisibilityChanged(boolean visible) { }
            public void onPanelCollapsed() { events.add("collapsed"); }
            public void onPanelExpanded(boolean landscape) { events.add("expanded"); }
            public void onPanelStateReset() { }
            public void onFullScreenPreview(boolean visible) { }
            public void onTipVisibilityChanged(boolean landscape) { }
            public void onToolbarEnabled(boolean enable) { }
            public void onToolbarRestored() { }
        });
        assertEquals(View.GONE, modeBar.getVisibility());
        panel.toggle();
        assertEquals(View.VISIBLE, modeBar.getVisibility());
        panel.hide();
        panel.hide();
        assertEquals("[expanded, collapsed]", events.toString());
    }
}
