package com.tencent.mtt.external.reader.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.tencent.mtt.external.reader.image.imageset.PictureSetClickListener;
import com.tencent.mtt.external.reader.image.imageset.ui.PictureSetItem;
import com.tencent.mtt.external.reader.image.imageset.ui.PictureSetTopBar;
import com.tencent.mtt.external.reader.image.view.DrawableImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Picture-set top bar menu and the scratch-off image (no code of the app opens the reader yet). */
@RunWith(RobolectricTestRunner.class)
public class ImageSetViewsTest {

    @Test
    public void menuShowsEnabledItemsAndATapReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<PictureSetItem> clicked = new ArrayList<>();
        PictureSetTopBar bar = new PictureSetTopBar(activity, new PictureSetClickListener() {
            public void onTitleClick(View view, String url) { }
            public boolean isMenuItemEnabled(int itemId) { return itemId != PictureSetItem.MENU_ID_UNTRACKED; }
            public void onMenuItemClick(PictureSetItem item) { clicked.add(item); }
        });
        activity.setContentView(bar);
        PictureSetItem share = new PictureSetItem(PictureSetItem.MENU_ID_PICTJ_3, "share");
        bar.setItems(Arrays.asList(share, new PictureSetItem(PictureSetItem.MENU_ID_UNTRACKED, "hidden")));

        bar.getMenuButton().performClick();
        android.widget.PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(null, content.findViewById(PictureSetItem.MENU_ID_UNTRACKED));
        content.findViewById(PictureSetItem.MENU_ID_PICTJ_3).performClick();

        assertEquals(1, clicked.size());
        assertSame(share, clicked.get(0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aDecodedImageShowsAndStrokesReportTheirPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        DrawableImageView view = new DrawableImageView(activity);
        root.addView(view, new RelativeLayout.LayoutParams(200, 100));
        activity.setContentView(root);

        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        CloseableReference<CloseableImage> image = CloseableReference.<CloseableImage>of(
                new CloseableStaticBitmap(bitmap, b -> { }, ImmutableQualityInfo.FULL_QUALITY, 0));
        new com.tencent.common.imagecache.view.controller.PipelineController(view).onImageDecoded(image);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        assertEquals(2.0f, view.getScale(), 0f);

        final List<float[]> points = new ArrayList<>();
        view.setTouchListener((event, x, y, radius) -> points.add(new float[] {event, x, y, radius}));
        long t = SystemClock.uptimeMillis();
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 30, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, 20, 0));

        assertEquals(3, points.size());
        assertEquals(0f, points.get(0)[0], 0f);
        assertEquals(2f, points.get(2)[0], 0f);
        assertEquals(30f, points.get(2)[1], 0f);
        assertNotNull(view.getDrawable());
    }
}
