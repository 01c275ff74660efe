package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor;

/** Told of the post editor's changes: its text, its format bar, its clearing and its selection. */
public interface RichTextEditorListener {
    void onTextChanged(String text);

    void onFormatToolbarToggled(boolean showingFormatToolbar);

    void onCleared();

    void onSelectionChanged(int start, int count);
}
