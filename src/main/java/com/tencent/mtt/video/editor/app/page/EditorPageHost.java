package com.tencent.mtt.video.editor.app.page;

/**
 * The stack of editor pages one window shows (PageManager implements it). openPage, pushPage and addPage put a page on top;
 * setPage puts it in place of the top one; popPage takes the top page (or the page given) off.
 */
public interface EditorPageHost {
    void openPage(EditorPage page);

    void pushPage(EditorPage page);

    void addPage(EditorPage page);

    void setPage(EditorPage page);

    void popPage();

    void popPage(EditorPage page);
}
