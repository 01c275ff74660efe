package com.tencent.common.data.filetype;

import com.tencent.common.data.icon.FileIconUtils;

/** Kinds of files by name, as {@link FileIconUtils} tells them. */
public class FileTypeUtils {
    public static boolean isApkFile(String fileName) {
        return FileIconUtils.getFileType(fileName) == FileIconUtils.TYPE_APK;
    }
}
