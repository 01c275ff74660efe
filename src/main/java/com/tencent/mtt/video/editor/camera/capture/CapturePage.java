/*
 * Camera capture page that picks one of two camera page implementations when it is built, based on
 * whether the camera is available, and forwards each overridden lifecycle and view call to that
 * delegate. onStart also reports a usage event after the delegate has started.
 */
package com.tencent.mtt.video.editor.camera.capture;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;

public class CapturePage extends EditorBasePage {
	private Context context;
	public static final int[] PERMISSION_FLAGS = new int[]{16, 4};

    /**
     * Runtime permissions this page needs: camera and write access to external storage.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

	/**
	 * Delegate chosen in the constructor and not reassigned anywhere here; every override below
	 * dereferences it.
	 */
	private com.tencent.mtt.video.editor.app.page.EditorPage page;

	public CapturePage(Context context, EditorController info) {
		this.context = context;
		// editorInfo is set before the delegate is built, so the delegate receives the same
		// controller that finishPage and setWindow use.
		editorInfo = info;
        if (EditorAppManager.getInstance().isCameraAvailable()) {
            page = new CameraController2(this.context, editorInfo, null);
        } else {
            page = new CameraFragmentController(this.context, editorInfo, null);
        }
	}

	@Override
	public void onStart() {
		page.onStart();
		StatManager.getInstance().reportEvent("AWSP039");
	}

	@Override
	public void onResume() {
		page.onResume();
	}

	@Override
	public void onPause() {
		page.onPause();
	}

	@Override
	public View getView() {
		return page.getView();
	}

	@Override
	public void onShow() {
		page.onShow();
	}

	@Override
	public TabPage getAppPage() {
		return page.getAppPage();
	}

	@Override
	public boolean isFinishing() {
		return page.isFinishing();
	}

	@Override
	public void onLoad() {
		page.onLoad();
	}

	@Override
	public void onHide() {
		page.onHide();
	}

	@Override
	public void onDestroyView() {
		page.onDestroyView();
	}

	@Override
	public void onNewIntent() {
		page.onNewIntent();
	}

	@Override
	public void onActivate() {
		page.onActivate();
	}

	@Override
	public String getPageName() {
		return page.getPageName();
	}

	@Override
	public void onRecycle() {
		page.onRecycle();
	}
}
