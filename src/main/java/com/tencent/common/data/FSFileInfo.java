package com.tencent.common.data;

/** A file as the file manager lists it. */
public class FSFileInfo {
    public String filePath;
    public String fileId;
    public String fileName;
    public long fileSize;

    public FSFileInfo(String filePath) {
        this.filePath = filePath;
    }
}
