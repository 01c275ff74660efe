/*
 * Serves an in-memory MediaStore from one SQLite table. Inserts through an images, audio or video
 * URI get media_type 1, 2 or 3 from the path, and queries through such a URI filter on that type.
 * A numeric last path segment further limits the query to that _id. delete and update change
 * nothing and return 0, and getType returns null.
 */
package com.zhihu.matisse;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

/** Test MediaStore ("media" authority): one SQLite table of files; images/audio/video Uris narrow it by media_type. */
public class FakeMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, which lasts only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER, datetaken INTEGER,"
                + " title TEXT, artist TEXT, is_music INTEGER, latitude REAL, longitude REAL)");
        return true;
    }

    private static String mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        // Segments are checked in the order images, audio, video; for example the audio
        // EXTERNAL_CONTENT_URI (external/audio/media) yields "2", and a URI naming none of them
        // yields null, which means no type.
        return path.contains("images") ? "1" : path.contains("audio") ? "2" : path.contains("video") ? "3" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // media_type is overwritten only when the URI names a type; otherwise the values are
        // stored as given.
        if (mediaType(uri) != null) {
            values.put("media_type", mediaType(uri));
        }
        // The new row id is appended to the URI; SQLiteDatabase.insert returns -1 when the row is
        // not written.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        if (mediaType(uri) != null) {
            builder.appendWhere("media_type=" + mediaType(uri));
        }
        // A numeric last segment narrows the query to that row; for example audio/media/7 reads
        // media_type=2 AND _id=7.
        if (uri.getLastPathSegment().matches("\\d+")) {
            builder.appendWhere(" AND _id=" + uri.getLastPathSegment());
        }
        // The caller's selection and args are combined with the appended where clause, with no
        // grouping.
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
