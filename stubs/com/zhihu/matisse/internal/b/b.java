// Stand-in for the obfuscated album media collection of the Matisse album picker library
// (com.zhihu.matisse.internal.b.b), written from its caller PlayOfflineFragment. It loads one album's
// pictures/videos from MediaStore (newest first) through the activity's LoaderManager and hands the
// media cursor (columns _id, mime_type, bucket_id, bucket_display_name) to a_2.onAlbumMediaLoad.
package com.zhihu.matisse.internal.b;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.Album;

import java.util.ArrayList;
import java.util.List;

public class b implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";

    public interface a_2 {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    private Context context;
    private LoaderManager loaderManager;
    private a_2 callbacks;

    /** Binds to the activity's loaders and the callback. */
    public void a(Activity activity, a_2 callbacks) {
        this.context = activity;
        this.loaderManager = activity.getLoaderManager();
        this.callbacks = callbacks;
    }

    /**
     * Loads the album's media. The capture flag is taken as given; this stand-in adds no capture cell
     * (its callers leave the spec's capture flag unset).
     */
    public void a(Album album, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        loaderManager.restartLoader(LOADER_ID, args, this);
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
        Album album = args.getParcelable(ARGS_ALBUM);
        List<String> selectionArgs = new ArrayList<>();
        String selection = com.zhihu.matisse.internal.b.a_2.mediaSelection(selectionArgs, album.c() ? null : album.id);
        return new CursorLoader(context, com.zhihu.matisse.internal.b.a_2.FILES_URI, com.zhihu.matisse.internal.b.a_2.MEDIA_PROJECTION,
                selection, selectionArgs.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (callbacks != null) {
            callbacks.onAlbumMediaLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onAlbumMediaReset();
        }
    }
}
