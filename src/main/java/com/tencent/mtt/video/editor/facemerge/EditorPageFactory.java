/*
 * Maps integer page ids to editor page classes. getInstance returns a single factory held by an
 * enum, which the JVM initialises once, lazily and thread-safely, on first access. createPage with
 * a Bundle builds a new EditorController from the launch extras and always creates page id 1 with
 * a null app context.
 */
package com.tencent.mtt.video.editor.facemerge;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.facepreview.FacePreviewPage;
import com.tencent.mtt.video.editor.template.picker.LocalFilePickPage;
import com.tencent.mtt.video.editor.ui.EditorModePresenter;
import com.tencent.mtt.video.editor.facechange.FaceChangePresenter;

public class EditorPageFactory {
	private static enum SingletonHolder {
		INSTANCE;

		private EditorPageFactory factory;

		private SingletonHolder() {
			this.factory = new EditorPageFactory();
		}

		public EditorPageFactory getFactory() {
			return this.factory;
		}
	}

	private EditorPageFactory() {
	}

	public static EditorPageFactory getInstance() {
		return SingletonHolder.INSTANCE.getFactory();
	}

	public EditorPage createPage(Context context, Bundle extra, EditorAppContext appContext) {
		return PageCreator.createPage(context, 1, null, new EditorController(context, extra, appContext));
	}

	public static class PageCreator {


		/**
		 * Ids map as 0 EditorModePresenter, 1 FacePreviewPage, 2 FaceChangePresenter and 3
		 * LocalFilePickPage; any other id returns null. Pages 2 and 3 use app, which the
		 * Bundle-based createPage passes as null.
		 */
		public static EditorPage createPage(Context context, int pageId, EditorAppContext app, EditorController data) {
			EditorBasePage page = null;
			switch (pageId) {
				case 0:
					page = new EditorModePresenter(context, data);
					break;
				case 1:
					page = new FacePreviewPage(context, data);
					break;
				case 2:
					page = new FaceChangePresenter(app, data);
					break;
				case 3:
					page = new LocalFilePickPage(app, context, data);
					break;
			}

			return page;
		}

	}
}
