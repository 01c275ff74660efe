package com.tencent.mtt.external.audiofm.ui.content;

/** Hears a tab content's loading state: kind 1 is the web content of an FM tab. */
public interface ContentViewListener {
    void setTabLoading(int kind, boolean loading);
}
