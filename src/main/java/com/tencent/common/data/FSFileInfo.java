/*
 * Carries a file's path, id, name and size between Android components as a Parcelable:
 * writeToParcel flattens the four fields, and CREATOR rebuilds them through the protected Parcel
 * constructor.
 */
package com.tencent.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A file as the file manager lists it; pickers hand such files on in a result. */
public class FSFileInfo implements Parcelable {
    public String filePath;
    public String fileId;
    public String fileName;
    public long fileSize;

    public FSFileInfo(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (path, id, name, size).
     * Changing one order without the other shifts every later field into the wrong slot.
     */
    protected FSFileInfo(Parcel in) {
        filePath = in.readString();
        fileId = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FSFileInfo> CREATOR = new Creator<FSFileInfo>() {
        @Override
        public FSFileInfo createFromParcel(Parcel in) {
            return new FSFileInfo(in);
        }

        @Override
        public FSFileInfo[] newArray(int size) {
            return new FSFileInfo[size];
        }
    };
}
