package com.tencent.mtt.external.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A story album: its title, cover and pictures. albumType 1 is an album the user made. */
public class StoryAlbum implements Parcelable {
    public int id;
    public int albumType;
    public String title;
    public String coverPath;
    public long createTime;
    public final ArrayList<ImageFileInfo> images = new ArrayList<>();

    public StoryAlbum(int albumType) {
        this.albumType = albumType;
        this.createTime = System.currentTimeMillis();
    }

    public void addImage(ImageFileInfo image) {
        images.add(image);
    }

    protected StoryAlbum(Parcel in) {
        id = in.readInt();
        albumType = in.readInt();
        title = in.readString();
        coverPath = in.readString();
        createTime = in.readLong();
        in.readTypedList(images, ImageFileInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(albumType);
        dest.writeString(title);
        dest.writeString(coverPath);
        dest.writeLong(createTime);
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoryAlbum> CREATOR = new Creator<StoryAlbum>() {
        @Override
        public StoryAlbum createFromParcel(Parcel in) {
            return new StoryAlbum(in);
        }

        @Override
        public StoryAlbum[] newArray(int size) {
            return new StoryAlbum[size];
        }
    };
}
