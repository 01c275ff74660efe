package com.tencent.mtt.external.story.ui;

/** Hears the album list: whether it has no album, and whether it is in edit mode. */
public interface StoryPageListener {
    void onEmptyStateChanged(boolean empty);

    void onEditModeChanged(boolean editing);
}
