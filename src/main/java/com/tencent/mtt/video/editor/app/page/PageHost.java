package com.tencent.mtt.video.editor.app.page;

/** A window that shows editor pages: setPage replaces the shown page, addPage puts one on top. */
public interface PageHost {
    void setPage(EditorPage page);

    void addPage(EditorPage page);
}
