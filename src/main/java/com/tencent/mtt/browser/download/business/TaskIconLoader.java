package com.tencent.mtt.browser.download.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.common.threadpool.BrowserExecutorSupplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The icons of download tasks: fetched from the page's icon address and kept beside the downloads. */
public class TaskIconLoader {
    /** Where the icon of the download fileName in folderPath is kept. */
    public static File getIconFile(String fileName, String folderPath) {
        return new File(new File(folderPath, ".icons"), fileName + ".png");
    }

    /** Fetches the icon in the background and keeps it; a failed fetch keeps nothing. */
    public static void saveIcon(final String iconUrl, final String fileName, final String folderPath) {
        BrowserExecutorSupplier.postForIoTasks(new Runnable() {
            @Override
            public void run() {
                File target = getIconFile(fileName, folderPath);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(iconUrl).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    Bitmap icon;
                    try (InputStream in = connection.getInputStream()) {
                        icon = BitmapFactory.decodeStream(in);
                    }
                    if (icon == null) {
                        return;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (Exception e) {
                    target.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
