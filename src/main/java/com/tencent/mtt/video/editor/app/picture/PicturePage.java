package com.tencent.mtt.video.editor.app.picture;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.PageManager;
import com.tencent.mtt.video.editor.camera.capture.CapturePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;

/** The record page's photo tab: the editor's capture page, shown in the record page's window. */
public class PicturePage extends CapturePage {
    public PicturePage(EditorAppContext context, PageManager host) {
        super(context.context, new EditorController(context.context, context.extras, context));
        setWindow(host);
    }
}
