/*
 * Checks that CameraCircleMenuDialog.showAt shows the dialog with its window at the given top-left
 * position and size. A touch-down inside the window is not consumed and leaves the dialog open,
 * while one outside is consumed and closes it.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraCircleMenuDialogTest {

    @Test
    public void showAtPlacesTheMenuAndATouchOutsideClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare View serves as the anchor; the test checks only the dialog's own window.
        CameraCircleMenuDialog menu = new CameraCircleMenuDialog(activity, new View(activity));

        // The arguments become x 30, y 40, width 200 and height 100 of the window's layout
        // parameters. Gravity is left and top, so x and y count from the top-left corner.
        menu.showAt(30, 40, 200, 100);
        WindowManager.LayoutParams params = menu.getWindow().getAttributes();
        assertTrue(menu.isShowing());
        assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        assertEquals(200, params.width);
        assertEquals(100, params.height);

        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // (0, 0) is the window's own corner, so it counts as inside.
        assertFalse(menu.onTouchEvent(inside));
        assertTrue(menu.isShowing());

        // x = -1 lies just left of the window's edge, so this touch is outside.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, 5, 0);
        assertTrue(menu.onTouchEvent(outside));
        assertFalse(menu.isShowing());
    }
}
