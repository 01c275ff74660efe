/*
 * Sorts a file into a type code and an icon id by the extension of its name. getIconKey takes the
 * lower-cased extension, getFileType finds it in EXTS, and getFileIconId indexes ICONS with that
 * type. EXTS and ICONS are parallel arrays indexed by the TYPE_ constants, so a new type needs a
 * constant, a row and an icon at the same position.
 */
package com.tencent.common.data.icon;

import com.quadevo.facechanger.AppResources;

import java.util.Locale;

/** A file's type and icon, told by the extension of its name. */
public class FileIconUtils {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_DOC = 4;
    public static final int TYPE_APK = 5;

    private static final String[][] EXTS = {
            {},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"mp4", "3gp", "mkv", "avi", "mov", "flv", "rmvb", "wmv"},
            {"mp3", "aac", "m4a", "wav", "ogg", "flac", "amr"},
            {"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "epub"},
            {"apk"},
    };
    private static final int[] ICONS = {
            AppResources.DrawableRes2.file_icon_other, AppResources.DrawableRes2.file_icon_image,
            AppResources.DrawableRes2.file_icon_video, AppResources.DrawableRes2.file_icon_audio,
            AppResources.DrawableRes2.file_icon_doc, AppResources.DrawableRes2.file_icon_apk,
    };

    /** The lower-case extension of fileName, or defaultExt when it has none. */
    public static String getIconKey(String fileName, String defaultExt) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // A null name, a name without a dot, or one ending in a dot such as "photo." yields
        // defaultExt; "a.tar.GZ" yields "gz", since only the last dot counts.
        if (dot < 0 || dot == fileName.length() - 1) return defaultExt;
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** One of the TYPE_ constants. */
    public static int getFileType(String fileName) {
        String ext = getIconKey(fileName, "");
        // Starts at 1 because row 0, TYPE_OTHER, is empty; an unknown or empty extension falls
        // through to TYPE_OTHER.
        for (int type = 1; type < EXTS.length; type++) {
            for (String e : EXTS[type]) {
                if (e.equals(ext)) return type;
            }
        }
        return TYPE_OTHER;
    }

    public static int getFileIconId(String fileName) {
        return ICONS[getFileType(fileName)];
    }

    /** The icon of a file whose extension is key ({@link #getIconKey}). */
    public static int getIconIdByKey(String key) {
        // The dot makes getIconKey return key as the extension: "MP3" becomes ".MP3", then "mp3",
        // then TYPE_AUDIO's icon.
        return getFileIconId("." + key);
    }
}
