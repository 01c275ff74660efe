package com.tencent.common.data.icon;

/** Another name of {@link FileIconUtils}. */
public class FileIconUtil extends FileIconUtils {
}
