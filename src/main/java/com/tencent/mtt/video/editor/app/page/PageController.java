package com.tencent.mtt.video.editor.app.page;

/** The page stack under the name the preview pages use. */
public interface PageController extends PageHost {
}
