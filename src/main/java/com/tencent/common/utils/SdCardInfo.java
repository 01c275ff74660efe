package com.tencent.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.mtt.ContextHolder;

import java.io.File;

/**
 * Storage cards: index 0 is the primary external storage, higher indexes are further
 * app-specific external storage volumes.
 */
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

        /** Free and total bytes of card {@code index}, or null when there is no such card. */
        public static SdcardSizeInfo getSdcardSpace(int index) {
            File[] dirs = volumes(ContextHolder.getAppContext());
            if (index < 0 || index >= dirs.length || dirs[index] == null) {
                return null;
            }
            try {
                StatFs fs = new StatFs(dirs[index].getAbsolutePath());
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
