package com.tencent.mtt.external.reader.image.imageset.ui;

import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;

/** One item of the picture-set menu; its id is also the id of its menu view. */
public class PictureSetItem {
    public static final int MENU_ID_PICTJ_3 = ImageSetInfo.nextViewId();
    public static final int MENU_ID_PICTJ_4 = ImageSetInfo.nextViewId();
    public static final int MENU_ID_PICTJ_5 = ImageSetInfo.nextViewId();
    public static final int MENU_ID_PICTJ_16 = ImageSetInfo.nextViewId();
    public static final int MENU_ID_UNTRACKED = ImageSetInfo.nextViewId();
    public static final int MENU_ID_UNTRACKED_LAST = ImageSetInfo.nextViewId();

    public final int id;
    public final String title;

    public PictureSetItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
