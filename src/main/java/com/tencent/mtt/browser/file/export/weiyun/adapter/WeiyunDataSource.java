package com.tencent.mtt.browser.file.export.weiyun.adapter;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.utils.StringUtils;
import com.tencent.weiyun.WeiyunFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The items of a Weiyun list in order (tasks, offline files, cloud files) and the cloud files by id. */
public class WeiyunDataSource {
    public final ArrayList<Object> items = new ArrayList<Object>();
    public final ArrayList<FSFileInfo> fileInfos = new ArrayList<FSFileInfo>();
    private final Map<String, WeiyunFile> files = new HashMap<String, WeiyunFile>();

    /** Lists a cloud file (after the items already listed). */
    public void addFile(WeiyunFile file) {
        FSFileInfo info = new FSFileInfo(null);
        info.fileId = file.fileId;
        info.fileName = file.fileName;
        info.fileSize = file.fileSize;
        files.put(file.fileId, file);
        fileInfos.add(info);
        items.add(info);
    }

    public int getCount() {
        return items.size();
    }

    /** null outside the list. */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public FSFileInfo getFileInfo(String fileId) {
        for (FSFileInfo info : fileInfos) {
            if (StringUtils.isStringEqual(info.fileId, fileId)) return info;
        }
        return null;
    }

    public WeiyunFile getWeiyunFile(String fileId) {
        return files.get(fileId);
    }
}
