// Stand-in for the album entity of the Matisse album picker library (com.zhihu.matisse.internal.entity.Album),
// written from its callers PlaySelectActivity and PlayOfflineFragment. Rows come from the album cursor that
// com.zhihu.matisse.internal.b.a_2 builds (columns bucket_id, bucket_display_name, uri, count).
package com.zhihu.matisse.internal.entity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    /** Bucket id of the album that holds every picture and video. */
    public static final String ALL_ID = "-1";

    public final String id;
    public final Uri cover;
    public final String name;
    private long count;

    public Album(String id, Uri cover, String name, long count) {
        this.id = id;
        this.cover = cover;
        this.name = name;
        this.count = count;
    }

    /** The album at the cursor's current row. */
    public static Album a(Cursor cursor) {
        String cover = cursor.getString(cursor.getColumnIndex("uri"));
        return new Album(cursor.getString(cursor.getColumnIndex("bucket_id")), cover == null ? null : Uri.parse(cover),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")), cursor.getLong(cursor.getColumnIndex("count")));
    }

    /** Counts the capture entry in. */
    public void b() {
        count++;
    }

    /** Whether this is the album of all media. */
    public boolean c() {
        return ALL_ID.equals(id);
    }

    /** Whether the album holds nothing. */
    public boolean d() {
        return count == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(cover, 0);
        dest.writeString(name);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readString(), in.<Uri>readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
