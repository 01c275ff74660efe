// Stand-in for the media item entity of the Matisse album picker library (com.zhihu.matisse.internal.entity.Item),
// written from its caller PlayOfflineFragment (a() and c: the item's content Uri).
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Item {
    public final long id;
    public final String mimeType;
    /** Content Uri of the picture or video. */
    public final Uri c;

    public Item(long id, String mimeType, Uri uri) {
        this.id = id;
        this.mimeType = mimeType;
        this.c = uri;
    }

    /** The item at a media cursor's current row (columns _id, mime_type). */
    public static Item valueOf(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        String mime = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri base = mime != null && mime.startsWith("image/")
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return new Item(id, mime, ContentUris.withAppendedId(base, id));
    }

    public boolean isVideo() {
        return mimeType == null || mimeType.startsWith("video/");
    }

    public Uri a() {
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && c.equals(((Item) o).c);
    }

    @Override
    public int hashCode() {
        return c.hashCode();
    }
}
