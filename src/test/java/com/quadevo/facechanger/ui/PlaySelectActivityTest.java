/*
 * Tests the template selection screen opened by the home page's make-movie button: its online tab
 * of templates, the preview screen a template's preview view opens, and the offline tab that lists
 * videos from a fake MediaStore provider. Choosing an item enables the action button, which hands
 * the video on to the image picker; the offline test then drives the picker's grid and checks the
 * intent it starts for LoadingActivity. Items are delivered by loaders off the main thread, so
 * waitForItems sleeps and idles the main looper until the list has laid out enough children.
 */
package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.R;
import com.yuyh.library.imgsel.d.b;
import com.yuyh.library.imgsel.ui.ISListActivity;
import com.zhihu.matisse.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlaySelectActivityTest {

    /**
     * Reaches the screen as a user does, granting everything, launching home and tapping
     * make-movie, then builds it from the started intent; visible() attaches the window so the
     * lists lay out children.
     */
    static PlaySelectActivity openFromHome() {
        HomePageActivityTest.grantAll();
        HomePageActivity home = HomePageActivityTest.launch();
        home.findViewById(R.id.btn_make_movie).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Fresco's SoLoader reads the app's native library dir, which an installed app has.
        home.getApplicationInfo().nativeLibraryDir = new java.io.File(home.getFilesDir(), "lib").getPath();
        return Robolectric.buildActivity(PlaySelectActivity.class, open).setup().visible().get();
    }

    /**
     * Inserts one media row with path, mime type, bucket id, a display name derived from the
     * bucket (bucket "7" becomes "album 7") and a modification time.
     */
    static void insert(Uri uri, String path, String mime, String bucket, long modified) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", mime);
        values.put("bucket_id", bucket);
        values.put("bucket_display_name", "album " + bucket);
        values.put("date_modified", modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** Lets the loaders' threads deliver, up to a minute. */
    static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        // 6000 rounds of 10 ms bound the wait at about a minute; on timeout it returns quietly and
        // the caller's assertions catch a short list.
        for (int i = 0; i < 6000 && list.getChildCount() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void onlineTabFirstSelectsATemplateAndTheButtonOpensThePicturePicker() throws Exception {
        PlaySelectActivity select = openFromHome();
        // The pager opens on page 1, and the action button stays disabled until something is
        // chosen.
        assertEquals(1, ((ViewPager) select.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(select.findViewById(R.id.action_button).isEnabled());

        RecyclerView templates = (RecyclerView) select.findViewById(R.id.template_list);
        waitForItems(templates, 2);
        // Only two children need to be laid out, but the adapter must hold six templates.
        assertEquals(6, templates.getAdapter().getItemCount());
        templates.getChildAt(1).findViewById(AppResources.IdRes.template_preview).performClick();
        // The preview is recorded on the application's shadow rather than the activity's, so it is
        // read from there.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview plays the template while shown; its back closes it.
        ActivityController<PreviewActivity> shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup();
        // The VideoView is the first child of the container's first child.
        ViewGroup player = (ViewGroup) ((ViewGroup) shown.get().findViewById(R.id.video_container)).getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        assertEquals("http://video.example/browser/facechange/mould/yy.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Pausing the preview activity pauses playback.
        shown.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        shown.get().findViewById(R.id.back_button).performClick();
        assertTrue(shown.get().isFinishing());

        templates.getChildAt(0).performClick();
        templates.getChildAt(1).performClick(); // one at most: ignored
        assertTrue(select.findViewById(R.id.action_button).isEnabled());
        select.findViewById(R.id.action_button).performClick();
        Intent picker = shadowOf(select).getNextStartedActivity();
        assertEquals(ISListActivity.class.getName(), picker.getComponent().getClassName());
        // The url passed on is the first template's, not that of the one previewed at index 1, so
        // the second click did not replace the choice.
        assertEquals("http://video.example/browser/facechange/mould/tongxiangyu.mp4", picker.getStringExtra("videoUrl"));
        // The picker config may travel as a serializable or a parcelable extra; either form must
        // be of type b.
        assertTrue(picker.getSerializableExtra("config") instanceof b || picker.getParcelableExtra("config") instanceof b);
    }

    /** The offline tab lists MediaStore's videos; a chosen one goes to the picker, and a picked picture on to loading. */
    @Test
    public void offlineTabListsLocalVideosAndHandsTheChosenOneToThePicker() throws Exception {
        // Registers the fake provider under the media authority, then adds two videos and two
        // images across buckets 7 and 9 with modification times 1 to 4.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/a.mp4", "video/mp4", "7", 1);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/b.mp4", "video/mp4", "9", 2);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/p1.jpg", "image/jpeg", "7", 3);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/p2.jpg", "image/jpeg", "7", 4);
        PlaySelectActivity select = openFromHome();
        ((ViewPager) select.findViewById(R.id.view_pager)).setCurrentItem(0);
        RecyclerView videos = (RecyclerView) select.findViewById(AppResources.IdRes.recycler_view);
        waitForItems(videos, 2);
        assertEquals(2, videos.getAdapter().getItemCount()); // the videos only

        // Child 0 is b.mp4, the video with the later modification time, so the list runs newest
        // first.
        ViewGroup newest = (ViewGroup) videos.getChildAt(0);
        newest.getChildAt(0).performClick(); // thumbnail: preview
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/Movies/b.mp4", preview.getStringExtra("videoUrl"));

        newest.getChildAt(1).performClick(); // check box: choose
        assertTrue(select.findViewById(R.id.action_button).isEnabled());
        select.findViewById(R.id.action_button).performClick();
        Intent start = shadowOf(select).getNextStartedActivity();
        // The chosen local path goes on to the picker as videoUrl.
        assertEquals("/sdcard/Movies/b.mp4", start.getStringExtra("videoUrl"));

        ISListActivity picker = Robolectric.buildActivity(ISListActivity.class, start).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The grid is the second child of the picker's root layout and must show only the two
        // images.
        GridView grid = (GridView) root.getChildAt(1);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.quadevo.facechanger.ui.LoadingActivity", next.getComponent().getClassName());
        // Item 0 is p2.jpg, the newer image; the picker passes the video on as video and leaves
        // videoUrl unset.
        assertEquals("/sdcard/DCIM/p2.jpg", next.getStringExtra("picture"));
        assertEquals("/sdcard/Movies/b.mp4", next.getStringExtra("video"));
        assertNull(next.getStringExtra("videoUrl"));
    }
}
