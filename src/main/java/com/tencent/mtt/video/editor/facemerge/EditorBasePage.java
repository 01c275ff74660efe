/*
 * Base for editor pages that holds the shared EditorController and the host window; setWindow
 * passes the window on to the controller, which finishPage then relies on to close the page or
 * navigate back.
 */
package com.tencent.mtt.video.editor.facemerge;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.page.AbstractPage;

public class EditorBasePage extends AbstractPage {
	protected TempLayerWindow window = null;
	public EditorController editorInfo = null;

	@Override
	public void finishPage() {
		editorInfo.finishPage();
	}

	public void setFullscreen(boolean isFullScreen) {

	}

	@Override
	public void setWindow(TempLayerWindow window) {
		this.window = window;
		if (editorInfo != null) {
			editorInfo.setWindowPage(window);
		}
	}

}
