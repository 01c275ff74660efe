package com.tencent.mtt.external.audiofm.ui.download.listener;

/** Taps in a section of the FM "mine" tab: on its header, or on one of its items. */
public interface AudioFmItemClickListener<T> {
    void onHeaderClick();

    void onItemClick(int position, T item);
}
