package com.zhihu.matisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.zhihu.matisse.internal.b.b;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineGridTest {
    private final Cursor[] loaded = new Cursor[2];

    static void insert(Activity activity, android.net.Uri uri, String path, String mime, String bucket, long modified) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", mime);
        values.put("bucket_id", bucket);
        values.put("bucket_display_name", "album " + bucket);
        values.put("date_modified", modified);
        activity.getContentResolver().insert(uri, values);
    }

    static void waitFor(Object[] slot, int index) throws InterruptedException {
        for (int i = 0; i < 200 && slot[index] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The spec as PlaySelectActivity sets it: the album and media loaders keep only the videos. */
    @Test
    public void collectionsLoadTheVideosOfMediaStore() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        insert(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/a.mp4", "video/mp4", "7", 1);
        insert(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/b.mp4", "video/mp4", "9", 2);
        insert(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/c.jpg", "image/jpeg", "7", 3);
        com.zhihu.matisse.internal.entity.c spec = com.zhihu.matisse.internal.entity.c.b();
        spec.c_3 = true;
        spec.a = a_2.b();

        com.zhihu.matisse.internal.b.a_2 albums = new com.zhihu.matisse.internal.b.a_2();
        albums.a(activity, new com.zhihu.matisse.internal.b.a_2.a_3() {
            public void onAlbumLoad(Cursor cursor) { loaded[0] = cursor; }
            public void onAlbumReset() {}
        });
        albums.b();
        waitFor(loaded, 0);
        assertEquals(3, loaded[0].getCount()); // all, bucket 9, bucket 7
        loaded[0].moveToPosition(albums.c());
        Album all = Album.a(loaded[0]);
        assertTrue(all.c());

        b media = new b();
        media.a(activity, new b.a_2() {
            public void onAlbumMediaLoad(Cursor cursor) { loaded[1] = cursor; }
            public void onAlbumMediaReset() {}
        });
        media.a(all, spec.k);
        waitFor(loaded, 1);
        com.zhihu.matisse.internal.ui.a.a_2 adapter = new com.zhihu.matisse.internal.ui.a.a_2(activity,
                new com.zhihu.matisse.internal.b.c(activity), new RecyclerView(activity));
        adapter.a(loaded[1]);
        assertEquals(2, adapter.getItemCount());
        loaded[1].moveToFirst();
        Item newest = Item.valueOf(loaded[1]);
        Cursor row = activity.getContentResolver().query(newest.a(), new String[] { "_data" }, null, null, null);
        row.moveToFirst();
        assertEquals("/sdcard/Movies/b.mp4", row.getString(0)); // what PlayOfflineFragment.getPathFromUri reads
    }
}
