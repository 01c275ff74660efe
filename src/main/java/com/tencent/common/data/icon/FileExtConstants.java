package com.tencent.common.data.icon;

/** File extensions the file manager names. */
public class FileExtConstants {
    public static final String FILE_EXT_GIF = "gif";
}
