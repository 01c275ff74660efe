package com.tencent.mtt.external.audiofm.ui.widget;

/** A page of the downloads pager: told when the pager lets it go, it stops following the downloads. */
public interface DownloadPageListener {
    void onDetached();
}
