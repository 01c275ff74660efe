package com.tencent.mtt.browser.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.provider.MediaStore;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.file.db.FileDbManager;
import com.tencent.mtt.browser.file.export.task.FileTaskExecutor;
import com.tencent.mtt.external.story.model.StoryUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The file manager's picture scan. scanImages reads the phone's pictures (MediaStore) into the file
 * database (FileDbManager), then locates those taken with a position (the device's Geocoder: point of
 * interest, district, city and its code, country) and tells the listeners that the pictures taken at
 * home can be told apart and that the locations are in.
 */
public class FileManager {
    /** Hears how the picture scan goes. */
    public interface FileListener {
        void onYoutuPluginChanged(boolean success);

        void onLbsResponded(boolean success);

        void onResidentImagesReady(boolean success);
    }

    private static FileManager instance;
    private final CopyOnWriteArrayList<FileListener> listeners = new CopyOnWriteArrayList<>();
    /** The similar-picture plugin the album generation waits for comes with the app. */
    public volatile boolean facePluginDone = true;
    /** The face analysis plugin is downloaded by the host browser only; there is none here. */
    public volatile boolean youtuPluginDone = false;
    /** A scan is running. */
    public volatile boolean isBusy = false;

    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    public void addListener(FileListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(FileListener listener) {
        listeners.remove(listener);
    }

    /** Scans on an IO thread; nothing while a scan runs. */
    public synchronized void scanImages() {
        if (isBusy) {
            return;
        }
        isBusy = true;
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                boolean located = false;
                try {
                    SQLiteDatabase db = FileDbManager.getInstance().getWritableDatabase();
                    readPictures(db);
                    located = locatePictures(db);
                } finally {
                    isBusy = false;
                }
                for (FileListener listener : listeners) {
                    listener.onResidentImagesReady(true);
                }
                // Either call starts the album making when the locations are in. They are told on the album
                // line (FileTaskExecutor), behind the start the call above queued there, which finds them not
                // yet in: the album making starts once.
                final boolean responded = located;
                new FileTaskExecutor((ThreadPoolExecutor) BrowserExecutorSupplier.forIoTasks()).execute(new Runnable() {
                    @Override
                    public void run() {
                        for (FileListener listener : listeners) {
                            listener.onLbsResponded(responded);
                        }
                    }
                });
            }
        });
    }

    /** New pictures go in with their day; pictures already there keep their place. */
    private static void readPictures(SQLiteDatabase db) {
        Context context = ContextHolder.getAppContext();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.LATITUDE,
                        MediaStore.Images.Media.LONGITUDE}, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                long taken = c.isNull(1) ? c.getLong(2) * 1000 : c.getLong(1);
                ContentValues row = new ContentValues();
                row.put("path", c.getString(0));
                row.put("taken", taken);
                row.put("day", StoryUtils.formatDate(new Date(taken), "yyyy-MM-dd"));
                if (!c.isNull(3) && !c.isNull(4)) {
                    row.put("latitude", c.getDouble(3));
                    row.put("longitude", c.getDouble(4));
                }
                db.insertWithOnConflict("image_info", null, row, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } finally {
            c.close();
        }
    }

    /** Locates the pictures with a position; false when the device has no geocoder or it fails. */
    private static boolean locatePictures(SQLiteDatabase db) {
        if (!Geocoder.isPresent()) {
            return false;
        }
        Geocoder geocoder = new Geocoder(ContextHolder.getAppContext(), Locale.getDefault());
        Cursor c = db.query("image_info", new String[] {"path", "latitude", "longitude"},
                "located = 0 AND latitude IS NOT NULL AND longitude IS NOT NULL", null, null, null, null);
        try {
            while (c.moveToNext()) {
                List<Address> found = geocoder.getFromLocation(c.getDouble(1), c.getDouble(2), 1);
                ContentValues place = new ContentValues();
                place.put("located", 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    place.put("poi", address.getFeatureName());
                    place.put("district", address.getSubLocality());
                    place.put("city", address.getLocality());
                    place.put("city_code", cityCode(address.getPostalCode()));
                    place.put("country", address.getCountryName());
                }
                db.update("image_info", place, "path = ?", new String[] {c.getString(0)});
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            c.close();
        }
    }

    /** A city's code: the first four digits of its six-digit area code, as the user tags give it. */
    static String cityCode(String areaCode) {
        return areaCode != null && areaCode.length() >= 6 ? areaCode.substring(0, 4) : null;
    }
}
