package com.tencent.mtt.external.story.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.common.data.FSFileInfo;
import com.tencent.mtt.browser.db.storyalbum.StoryAlbumRecord;
import com.tencent.mtt.browser.file.db.FileDbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Turns files of the file manager into story pictures, keeps the albums in the story database and
 * groups the scanned pictures (the file database) for the album strategies: by day, and by the place
 * they were taken at home (resident) or away (LBS).
 */
public class StoryImageManager {
    private static final StoryImageManager INSTANCE = new StoryImageManager();
    private static final String[] ALBUM_COLUMNS = {"id", "album_type", "category", "title", "subtitle", "location",
            "cover", "start_date", "end_date", "create_time", "status"};

    public static StoryImageManager getInstance() {
        return INSTANCE;
    }

    /** Null when the file is not there. */
    public ImageFileInfo toImageFileInfo(FSFileInfo info) {
        if (info == null || info.filePath == null || !new File(info.filePath).isFile()) {
            return null;
        }
        return new ImageFileInfo(info.filePath);
    }

    public String getDbPath() {
        return StoryDatabase.getInstance().getDbPath();
    }

    private static SQLiteDatabase albumDb() {
        return StoryDatabase.getInstance().getWritableDatabase();
    }

    private static SQLiteDatabase fileDb() {
        return FileDbManager.getInstance().getWritableDatabase();
    }

    /** The pictures in the albums of these types; with none given, every picture scanned. */
    public int countPhotos(List<String> types) {
        if (types == null) {
            return (int) DatabaseUtils.queryNumEntries(fileDb(), "image_info");
        }
        return albumPaths(types).size();
    }

    /** The pictures in albums of these types. */
    private static Set<String> albumPaths(List<String> types) {
        Set<String> paths = new HashSet<>();
        String marks = TextUtils.join(",", Collections.nCopies(types.size(), "?"));
        Cursor c = albumDb().rawQuery("SELECT i.path FROM story_album_image i JOIN story_album a ON a.id = i.album_id"
                + " WHERE a.album_type IN (" + marks + ")", types.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return paths;
    }

    /** Every album's record but the deleted ones, newest first. */
    public ArrayList<StoryAlbumRecord> getAllAlbumRecords() {
        return queryRecords("status != ?", new String[] {String.valueOf(StoryAlbum.STATUS_DELETED)});
    }

    private static ArrayList<StoryAlbumRecord> queryRecords(String selection, String[] args) {
        ArrayList<StoryAlbumRecord> records = new ArrayList<>();
        Cursor c = albumDb().query("story_album", ALBUM_COLUMNS, selection, args, null, null, "create_time DESC, id DESC");
        try {
            while (c.moveToNext()) {
                StoryAlbumRecord r = new StoryAlbumRecord();
                r.id = c.getInt(0);
                r.albumType = c.getString(1);
                r.category = c.getInt(2);
                r.title = c.getString(3);
                r.subtitle = c.getString(4);
                r.location = c.getString(5);
                r.coverPath = c.getString(6);
                r.startDate = c.getLong(7);
                r.endDate = c.getLong(8);
                r.createTime = c.getLong(9);
                r.status = c.getInt(10);
                records.add(r);
            }
        } finally {
            c.close();
        }
        return records;
    }

    /** The albums of one type, with their pictures. */
    public ArrayList<StoryAlbum> getAlbums(String type) {
        return toAlbums(queryRecords("album_type = ?", new String[] {type}));
    }

    /** Every album, newest first, with its pictures. */
    public ArrayList<StoryAlbum> getAllAlbums() {
        return toAlbums(getAllAlbumRecords());
    }

    /** The albums of one type and category (the strategy that made them) but the deleted ones, with their pictures. */
    public ArrayList<StoryAlbum> getAlbums(String type, int category) {
        return toAlbums(queryRecords("album_type = ? AND category = ? AND status != ?",
                new String[] {type, String.valueOf(category), String.valueOf(StoryAlbum.STATUS_DELETED)}));
    }

    /** The album stored under the id, or null. */
    public StoryAlbum getAlbum(int id) {
        ArrayList<StoryAlbum> found = toAlbums(queryRecords("id = ?", new String[] {String.valueOf(id)}));
        return found.isEmpty() ? null : found.get(0);
    }

    private static ArrayList<StoryAlbum> toAlbums(List<StoryAlbumRecord> records) {
        ArrayList<StoryAlbum> albums = new ArrayList<>();
        for (StoryAlbumRecord r : records) {
            StoryAlbum album = new StoryAlbum(r.status);
            album.id = r.id;
            album.albumType = r.albumType;
            album.category = r.category;
            album.title = r.title;
            album.subtitle = r.subtitle;
            album.location = r.location;
            album.coverPath = r.coverPath;
            album.startDate = new Date(r.startDate);
            album.endDate = new Date(r.endDate);
            album.createTime = new Date(r.createTime);
            Cursor c = albumDb().query("story_album_image", new String[] {"path", "offset_x", "offset_y"},
                    "album_id = ?", new String[] {String.valueOf(r.id)}, null, null, "ord");
            try {
                while (c.moveToNext()) {
                    ImageFileInfo image = new ImageFileInfo(c.getString(0));
                    image.offsetX = c.getFloat(1);
                    image.offsetY = c.getFloat(2);
                    album.addImage(image);
                }
            } finally {
                c.close();
            }
            albums.add(album);
        }
        return albums;
    }

    /** Stores the album (a new row when it has no id yet) with its pictures in order. */
    public void saveAlbum(StoryAlbum album) {
        SQLiteDatabase db = albumDb();
        ContentValues row = new ContentValues();
        row.put("album_type", album.albumType);
        row.put("category", album.category);
        row.put("title", album.title);
        row.put("subtitle", album.subtitle);
        row.put("location", album.location);
        row.put("cover", album.coverPath);
        row.put("start_date", album.startDate != null ? album.startDate.getTime() : 0);
        row.put("end_date", album.endDate != null ? album.endDate.getTime() : 0);
        row.put("create_time", album.createTime != null ? album.createTime.getTime() : 0);
        row.put("status", album.status != null ? album.status : 0);
        db.beginTransaction();
        try {
            if (album.id > 0) {
                db.update("story_album", row, "id = ?", new String[] {String.valueOf(album.id)});
            } else {
                album.id = (int) db.insert("story_album", null, row);
            }
            String[] id = {String.valueOf(album.id)};
            db.delete("story_album_image", "album_id = ?", id);
            int ord = 0;
            for (ImageFileInfo image : album.images) {
                ContentValues picture = new ContentValues();
                picture.put("album_id", album.id);
                picture.put("ord", ord++);
                picture.put("path", image.path);
                picture.put("offset_x", image.offsetX);
                picture.put("offset_y", image.offsetY);
                db.insertWithOnConflict("story_album_image", null, picture, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Marks the albums deleted: gone from the list, their pictures still taken, so no album is made of them again. */
    public void deleteAlbums(List<Integer> ids) {
        SQLiteDatabase db = albumDb();
        ContentValues deleted = new ContentValues();
        deleted.put("status", StoryAlbum.STATUS_DELETED);
        for (Integer id : ids) {
            String[] args = {String.valueOf(id)};
            db.update("story_album", deleted, "id = ?", args);
        }
    }

    /**
     * The pictures taken in the resident city (its code), each at its most precise place (a point of
     * interest, else a district, else the city), in groups of one place and day of at least minCount.
     */
    public ArrayList<ImageGroup> queryResidentGroups(ImageGroup.LocationType type, String cityCode, int minCount) {
        String column;
        String selection = "located = 1 AND city_code = ?";
        if (type == ImageGroup.LocationType.POI) {
            column = "poi";
        } else if (type == ImageGroup.LocationType.DICSTRICT) {
            column = "district";
            selection += " AND IFNULL(poi, '') = ''";
        } else {
            column = "city";
            selection += " AND IFNULL(poi, '') = '' AND IFNULL(district, '') = ''";
        }
        return groups(column, selection + " AND IFNULL(" + column + ", '') != ''", new String[] {cityCode}, minCount,
                Collections.<String>emptySet());
    }

    /**
     * The pictures taken away that no album of their place holds yet: in another city than the one of
     * the code (CITY), or in another country than the one named (COUNTRY), in groups of one city or
     * country and one day (the time scale) of at least minCount.
     */
    public ArrayList<ImageGroup> queryLbsGroups(ImageGroup.LocationType type, ImageGroup.TimeScale scale, String code,
            int minCount) {
        Set<String> placed = new HashSet<>();
        for (StoryAlbum album : getAlbums("AUTO_GEN_LBS")) {
            for (ImageFileInfo image : album.images) {
                placed.add(album.location + "\n" + image.path);
            }
        }
        if (type == ImageGroup.LocationType.COUNTRY) {
            return groups("country", "located = 1 AND IFNULL(country, '') NOT IN ('', ?)", new String[] {code}, minCount,
                    placed);
        }
        return groups("city", "located = 1 AND IFNULL(city, '') != '' AND IFNULL(city_code, '') != ?",
                new String[] {code}, minCount, placed);
    }

    /** The pictures of the selection in groups of one place and day, but those of placed ("place\npath"). */
    private static ArrayList<ImageGroup> groups(String column, String selection, String[] args, int minCount,
            Set<String> placed) {
        LinkedHashMap<String, ImageGroup> groups = new LinkedHashMap<>();
        Cursor c = fileDb().query("image_info", new String[] {"path", "day", column}, selection, args, null, null, "taken");
        try {
            while (c.moveToNext()) {
                if (placed.contains(c.getString(2) + "\n" + c.getString(0))) {
                    continue;
                }
                String key = c.getString(2) + "\n" + c.getString(1);
                ImageGroup group = groups.get(key);
                if (group == null) {
                    group = new ImageGroup(c.getString(1), c.getString(2));
                    groups.put(key, group);
                }
                group.getImages().add(new ImageFileInfo(c.getString(0)));
            }
        } finally {
            c.close();
        }
        ArrayList<ImageGroup> result = new ArrayList<>();
        for (ImageGroup group : groups.values()) {
            if (group.getImages().size() >= minCount) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * The pictures taken from start to end (whole days) that no album of the type holds yet, one group
     * a day of at least minCount.
     */
    public ArrayList<ImageGroup> queryDailyGroups(Date start, Date end, int minCount, String albumType) {
        Set<String> held = albumPaths(Collections.singletonList(albumType));
        LinkedHashMap<String, ImageGroup> days = new LinkedHashMap<>();
        Cursor c = fileDb().query("image_info", new String[] {"path", "day"}, "day BETWEEN ? AND ?",
                new String[] {StoryUtils.formatDate(start, "yyyy-MM-dd"), StoryUtils.formatDate(end, "yyyy-MM-dd")},
                null, null, "taken");
        try {
            while (c.moveToNext()) {
                if (held.contains(c.getString(0))) {
                    continue;
                }
                ImageGroup day = days.get(c.getString(1));
                if (day == null) {
                    day = new ImageGroup(c.getString(1), null);
                    days.put(c.getString(1), day);
                }
                day.getImages().add(new ImageFileInfo(c.getString(0)));
            }
        } finally {
            c.close();
        }
        ArrayList<ImageGroup> result = new ArrayList<>();
        for (ImageGroup day : days.values()) {
            if (day.getImages().size() >= minCount) {
                result.add(day);
            }
        }
        return result;
    }
}
