/*
 * Page that hosts a PreviewPanelView for the controller passed in and passes its window on to that
 * controller.
 */
package com.tencent.mtt.video.editor.facepreview;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;

public class FacePreviewPage extends EditorBasePage {
    Context context = null;
    PreviewPanelView previewPanel = null;

    public FacePreviewPage(Context context, EditorController editorInfo) {
        this.context = context;
        this.editorInfo = editorInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The panel is created once, in onCreate, so getView returns null until then.
        if (previewPanel == null) {
            previewPanel = new PreviewPanelView(context, editorInfo);
        }
    }

    @Override
    public void setWindow(TempLayerWindow window) {
        this.window = window;
        // The window is also handed to the controller, which tracks the page window.
        editorInfo.setWindowPage(window);
    }

    @Override
    public View getView() {
        return previewPanel;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (previewPanel != null) {
            // Each show refreshes the panel, which starts its preview anew.
            previewPanel.refresh();
        }
    }
}
