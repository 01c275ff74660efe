package com.tencent.mtt.operation.facade;

import java.util.List;

/**
 * One tab of the operations panel: its title, its text (what is shared) and its items. type 1
 * marks a section built from the log store.
 */
public abstract class InfoSection {
    public int type;
    public String title;

    public abstract String getText();

    public abstract List<InfoItem> getItems();
}
