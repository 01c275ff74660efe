package com.tencent.mtt.browser.file.export;

import android.content.Context;

/**
 * The file manager a file page belongs to: its context, how its files are sorted, whether it is in
 * edit mode, read-only or has its bars hidden. The window showing it (Host) redraws its bars and tabs
 * when told.
 */
public class FileManagerBusiness {
    /** The window of the file manager. */
    public interface Host {
        /** Edit mode, the selection or the bars' visibility changed: the bars show the page's config again. */
        void onBarsChanged();

        /** The tabs to show changed (a setting turned one off). */
        void onTabsChanged();
    }

    public final Context context;
    private final Host host;
    private final boolean readOnly;
    private boolean editMode;
    private boolean barHidden;
    private int sortMode;
    private int sortOrder;

    public FileManagerBusiness(Context context) {
        this(context, null, false);
    }

    public FileManagerBusiness(Context context, Host host, boolean readOnly) {
        this.context = context;
        this.host = host;
        this.readOnly = readOnly;
    }

    public Context getContext() {
        return context;
    }

    /** Sorts the files by mode (3 by album, 6 by time, ...) in the order given (1 descending). */
    public void setSortMode(int mode, int order) {
        sortMode = mode;
        sortOrder = order;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void enterEditMode() {
        editMode = true;
        barsChanged();
    }

    public void exitEditMode() {
        editMode = false;
        barsChanged();
    }

    public void onSelectionChanged() {
        barsChanged();
    }

    public boolean isBarHidden() {
        return barHidden;
    }

    public void setBarVisible(boolean visible) {
        barHidden = !visible;
        barsChanged();
    }

    public void refreshTabs() {
        if (host != null) {
            host.onTabsChanged();
        }
    }

    private void barsChanged() {
        if (host != null) {
            host.onBarsChanged();
        }
    }
}
