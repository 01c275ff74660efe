package com.tencent.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.mtt.ContextHolder;

import java.io.File;

/** Storage cards: the phone's storage and the external ones. */
public class SdCardInfo {

    public static class SdcardSizeInfo {
        public long rest;
        public long total;
    }

    public static class Utils {
        public static boolean hasSdcard(Context context) {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        public static boolean hasTwoOrMoreSdcards(Context context) {
            return volumes(context).length >= 2;
        }

        /**
         * Free and total bytes of card {@code index} as the download path page numbers them: 1 the phone's storage
         * (the app's own files), 2 the card (the app's external files); null when there is no such card.
         */
        public static SdcardSizeInfo getSdcardSpace(int index) {
            File dir = index == 1 ? ContextHolder.getAppContext().getFilesDir()
                    : index == 2 ? FileUtils.getExternalAvailableQQBrowserDirForDownload() : null;
            if (dir == null) {
                return null;
            }
            try {
                StatFs fs = new StatFs(dir.getAbsolutePath());
                SdcardSizeInfo info = new SdcardSizeInfo();
                info.rest = fs.getAvailableBytes();
                info.total = fs.getTotalBytes();
                return info;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        private static File[] volumes(Context context) {
            File[] dirs = context.getExternalFilesDirs(null);
            return dirs == null ? new File[0] : dirs;
        }
    }
}
