package com.tencent.mtt.external.reader.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.gallery.ContentView;
import com.tencent.mtt.external.reader.image.view.ImageSetAdapter;
import com.tencent.mtt.external.reader.image.view.ImageSetItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A tap on a camera gallery tile opens the image reader (served by the registry) at its first picture; its button turns to the image set, an editable list with a header. */
@RunWith(RobolectricTestRunner.class)
public class ImageReaderTest {

    private ActivityController<MainActivity> host;

    /** The host as a URL starts it, and a gallery tile of three pictures on it, tapped. */
    private Dialog tapGalleryTile() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://info"))).setup();
        ContentView tile = new ContentView(host.get());
        tile.show(new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg",
                "http://127.0.0.1:9/c.jpg")), "Trip", "3", null);
        tile.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void galleryTapOpensTheReaderAndItsImageSet() {
        Dialog reader = tapGalleryTile();
        assertTrue(reader.isShowing());
        View root = reader.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class, null);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());

        find(root, TextView.class, "All pictures").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        EditableRecyclerView set = find(root, EditableRecyclerView.class, null);
        assertTrue(set.getEditableAdapter() instanceof ImageSetAdapter);
        assertNotNull(find(set, TextView.class, "3 pictures"));
        assertEquals(3, count(set, ImageSetItemView.class));

        ((View) find(root, TextView.class, "Back").getParent()).performClick();
        assertFalse(reader.isShowing());
        host.pause().stop().destroy();
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(View root, Class<?> type) {
        int n = type.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += count(((ViewGroup) root).getChildAt(i), type);
            }
        }
        return n;
    }
}
