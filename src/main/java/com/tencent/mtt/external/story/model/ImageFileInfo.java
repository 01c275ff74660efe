/*
 * Holds a picture record that travels through Parcels. The path constructor fills path and
 * filePath with the same value and takes name from the last path segment. The parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.tencent.mtt.external.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One picture of a story: its file (read as both path and filePath), its name (the file name) and
 * the offsets of its crop.
 */
public class ImageFileInfo implements Parcelable {
    public String name;
    public String path;
    public String filePath;
    public float offsetX;
    public float offsetY;

    public ImageFileInfo(String path) {
        this.path = path;
        this.filePath = path;
        // A null path gives an empty name rather than an exception; /sdcard/a/b.jpg gives b.jpg.
        this.name = path == null ? "" : new File(path).getName();
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, path, filePath, offsetX, offsetY.
     * Adding a field means changing both methods.
     */
    protected ImageFileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        filePath = in.readString();
        offsetX = in.readFloat();
        offsetY = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(filePath);
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this; StoryAlbum's readTypedList uses it to rebuild its pictures.
     */
    public static final Creator<ImageFileInfo> CREATOR = new Creator<ImageFileInfo>() {
        @Override
        public ImageFileInfo createFromParcel(Parcel in) {
            return new ImageFileInfo(in);
        }

        @Override
        public ImageFileInfo[] newArray(int size) {
            return new ImageFileInfo[size];
        }
    };
}
