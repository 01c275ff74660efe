package com.tencent.mtt.external.audiofm.ui.widget;

/** An entry of an FM list, shown by its name. */
public interface ListItem {
    String getName();
}
