package com.tencent.mtt.browser.file.export;

import android.content.Context;

/** The file manager a file page belongs to. */
public class FileManagerBusiness {
    private final Context context;

    public FileManagerBusiness(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
