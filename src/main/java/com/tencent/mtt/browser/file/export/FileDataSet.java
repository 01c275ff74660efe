package com.tencent.mtt.browser.file.export;

import com.tencent.common.data.FSFileInfo;

import java.util.ArrayList;

/** The files the file manager loaded for a page. */
public class FileDataSet {
    public final ArrayList<FSFileInfo> files = new ArrayList<>();
}
