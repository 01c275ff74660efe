package com.tencent.mtt.external.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A story album: its title, cover and pictures. id is its row in the story database (0 before it is
 * stored); albumType names the strategy that made it ("AUTO_GEN_LBS", ...; "USER" for one the user
 * made), category that strategy's priority. status 0 is an album as generated, 1 one the user made
 * or changed (generation no longer merges into it), 2 one the user deleted (not listed; its pictures
 * make no album again). The dates are the days its pictures were taken.
 */
public class StoryAlbum implements Parcelable {
    public static final String TYPE_USER = "USER";
    public static final int STATUS_DELETED = 2;

    public int id;
    public int albumId = -1;
    public String albumType = TYPE_USER;
    public int category;
    public String title;
    public String subtitle;
    public String location;
    public String coverPath;
    public Date startDate;
    public Date endDate;
    public Date createTime;
    public Integer status;
    public final ArrayList<ImageFileInfo> images = new ArrayList<>();
    private boolean ready;

    public StoryAlbum(int status) {
        this.status = status;
        this.createTime = new Date();
    }

    public void addImage(ImageFileInfo image) {
        images.add(image);
    }

    /** Adds the pictures of a day that the album does not hold yet; the first one is the cover. */
    public void addImages(String date, List<ImageFileInfo> added) {
        for (ImageFileInfo image : added) {
            if (!contains(image.path)) {
                images.add(image);
            }
        }
        if (coverPath == null && !images.isEmpty()) {
            coverPath = images.get(0).path;
        }
    }

    private boolean contains(String path) {
        for (ImageFileInfo image : images) {
            if (image.path != null && image.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public int getImageCount() {
        return images.size();
    }

    /** Ready: its pictures are gathered, so it may be kept. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /** Takes the other album's pictures and days into this one. */
    public void mergeFrom(StoryAlbum other) {
        addImages(null, other.images);
        if (other.startDate != null && (startDate == null || other.startDate.before(startDate))) {
            startDate = other.startDate;
        }
        if (other.endDate != null && (endDate == null || other.endDate.after(endDate))) {
            endDate = other.endDate;
        }
    }

    protected StoryAlbum(Parcel in) {
        id = in.readInt();
        albumId = in.readInt();
        albumType = in.readString();
        category = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        location = in.readString();
        coverPath = in.readString();
        startDate = readDate(in);
        endDate = readDate(in);
        createTime = readDate(in);
        status = in.readInt();
        in.readTypedList(images, ImageFileInfo.CREATOR);
    }

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(albumId);
        dest.writeString(albumType);
        dest.writeInt(category);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(location);
        dest.writeString(coverPath);
        writeDate(dest, startDate);
        writeDate(dest, endDate);
        writeDate(dest, createTime);
        dest.writeInt(status == null ? 0 : status);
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
