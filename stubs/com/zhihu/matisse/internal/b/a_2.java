// Stand-in for the obfuscated album collection of the Matisse album picker library
// (com.zhihu.matisse.internal.b.a_2), written from its caller PlaySelectActivity. It loads the device's
// albums (MediaStore buckets of pictures and videos, first row = all media) through the activity's
// LoaderManager and hands the album cursor to a_3.onAlbumLoad.
package com.zhihu.matisse.internal.b;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    static final String[] MEDIA_PROJECTION = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
            "bucket_id", "bucket_display_name" };

    public interface a_3 {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private Context context;
    private LoaderManager loaderManager;
    private a_3 callbacks;
    private int currentSelection;

    /** Binds to the activity's loaders and the callback. */
    public void a(Activity activity, a_3 callbacks) {
        this.context = activity;
        this.loaderManager = activity.getLoaderManager();
        this.callbacks = callbacks;
    }

    /** Restores the selected album index. */
    public void a(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    /** Saves the selected album index. */
    public void b(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    /** Starts loading the albums. */
    public void b() {
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    /** Index of the selected album in the album cursor. */
    public int c() {
        return currentSelection;
    }

    /** Stops loading and drops the callback. */
    public void a() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        List<String> selectionArgs = new ArrayList<>();
        String selection = mediaSelection(selectionArgs, null);
        return new CursorLoader(context, FILES_URI, MEDIA_PROJECTION, selection, selectionArgs.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC") {
            @Override
            public Cursor loadInBackground() {
                Cursor media = super.loadInBackground();
                return media == null ? null : toAlbums(media);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (callbacks != null) {
            callbacks.onAlbumLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
    }

    /** Groups media rows (newest first) by bucket; the first row is the album of all media. */
    static Cursor toAlbums(Cursor media) {
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        try {
            while (media.moveToNext()) {
                String cover = Item.valueOf(media).c.toString();
                if (allCover == null) {
                    allCover = cover;
                }
                String bucketId = media.getString(media.getColumnIndex("bucket_id"));
                Object[] row = buckets.get(bucketId);
                if (row == null) {
                    row = new Object[] { bucketId, media.getString(media.getColumnIndex("bucket_display_name")), cover, 0L };
                    buckets.put(bucketId, row);
                }
                row[3] = (Long) row[3] + 1;
            }
            MatrixCursor albums = new MatrixCursor(new String[] { "bucket_id", "bucket_display_name", "uri", "count" });
            albums.addRow(new Object[] { Album.ALL_ID, "All", allCover, (long) media.getCount() });
            for (Object[] row : buckets.values()) {
                albums.addRow(row);
            }
            return albums;
        } finally {
            media.close();
        }
    }

    /** Pictures and videos, narrowed to the spec's mime types when it asks so, and to one bucket when given. */
    static String mediaSelection(List<String> args, String bucketId) {
        StringBuilder selection = new StringBuilder("(media_type=? OR media_type=?)");
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        com.zhihu.matisse.internal.entity.c spec = com.zhihu.matisse.internal.entity.c.a();
        if (spec.c_3 && spec.a != null && !spec.a.isEmpty()) {
            String separator = " AND mime_type IN (?";
            for (String mime : spec.a) {
                selection.append(separator);
                separator = ",?";
                args.add(mime);
            }
            selection.append(")");
        }
        if (bucketId != null) {
            selection.append(" AND bucket_id=?");
            args.add(bucketId);
        }
        return selection.toString();
    }
}
