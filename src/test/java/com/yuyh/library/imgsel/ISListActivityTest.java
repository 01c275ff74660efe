package com.yuyh.library.imgsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yuyh.library.imgsel.d.b;
import com.yuyh.library.imgsel.ui.ISListActivity;
import com.zhihu.matisse.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ISListActivityTest {

    /** Started as PlaySelectActivity.openVideoEditor starts it, with a local video: a pick hands both paths on. */
    @Test
    public void pickStartsLoadingWithPictureAndLocalVideo() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        for (int i = 1; i <= 2; i++) {
            ContentValues values = new ContentValues();
            values.put("_data", "/sdcard/DCIM/p" + i + ".jpg");
            values.put("date_modified", i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        b config = new b.a_2().a(false).c(false).b(false).b(android.R.drawable.ic_menu_revert).a(0xFF39C581).a();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ISListActivity.class)
                .putExtra("config", config).putExtra("videoUrl", "/sdcard/Movies/v.mp4");
        ISListActivity activity = Robolectric.buildActivity(ISListActivity.class, start).setup().get();

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quadevo.facechanger.ui.LoadingActivity", next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/p2.jpg", next.getStringExtra("picture"));
        assertEquals("/sdcard/Movies/v.mp4", next.getStringExtra("video"));
        assertNull(next.getStringExtra("videoUrl"));
        assertTrue(activity.isFinishing());
    }
}
