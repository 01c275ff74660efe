package com.tencent.mtt.video.editor.app.page;

/** A window that shows editor pages: the page stack under the name the face-change pages use. */
public interface PageHost extends EditorPageHost {
}
