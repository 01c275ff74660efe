package com.tencent.mtt.browser.file.export.ui;

/** How the file lists lay out their items: 0 list rows (the style here), 2 and 3 grids of one- and two-cell items. */
public class FileListStyle {
    public static final int STYLE_LIST = 0;

    public static int getCurrentStyle() {
        return STYLE_LIST;
    }
}
