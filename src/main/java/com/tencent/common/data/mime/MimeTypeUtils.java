package com.tencent.common.data.mime;

import android.webkit.MimeTypeMap;

/** MIME types of file extensions, as the system knows them. */
public class MimeTypeUtils {

    /** The MIME type of the extension (without dot, any case), or defaultType when it has none. */
    public static String getMimeType(String ext, String defaultType) {
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : defaultType;
    }
}
