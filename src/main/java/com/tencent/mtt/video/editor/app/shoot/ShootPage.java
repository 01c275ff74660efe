/*
 * Acts as the entry page for taking photos and video by choosing one concrete page at construction
 * and forwarding every lifecycle and view call to it. The new-editor switch selects
 * FaceSwapShootPage; otherwise PlainShootPage is used. Apart from the forwarding, it records a
 * stat event when it is constructed and another after the delegate handles onEnter.
 */
package com.tencent.mtt.video.editor.app.shoot;

import android.Manifest;
import android.view.View;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.tencent.mtt.video.editor.app.page.BaseEditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;

/**
 * 拍照和视频模块
 * 根据特性开关决定进入FaceSwapShootPage还是PlainShootPage
 */
public class ShootPage extends BaseEditorPage {
    /**
     * Lists camera, microphone and external-storage write permissions.
     */
    public static final String REQUIRED_PERMISSIONS[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds as many entries as REQUIRED_PERMISSIONS, in the same order.
     */
    public static final int PERMISSION_FLAGS[] = {
            16, 1024, 4
    };

    /**
     * Chosen once in the constructor and never replaced, so toggling the new-editor switch has no
     * effect on an existing ShootPage.
     */
    private EditorPage delegate = null;

    public ShootPage(EditorAppContext appContext, EditorPageHost host) {
        super();
        this.appContext = appContext;
        StatManager.getInstance().recordEvent("AWSP065");
        if (EditorAppManager.getInstance().isNewEditorEnabled()) {
            delegate = new FaceSwapShootPage(appContext, host);
        }
        else {
            delegate = new PlainShootPage(appContext, host);
        }
    }

    @Override
    public void onEnter() {
        // The stat event is recorded only after the delegate's onEnter returns, so an exception
        // there skips it.
        delegate.onEnter();
        StatManager.getInstance().recordEvent("AWSP032");
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public TabPage getTabBar() {
        return delegate.getTabBar();
    }

    @Override
    public boolean canExit() {
        return delegate.canExit();
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void onRefresh() {
        delegate.onRefresh();
    }

    @Override
    public void onShow() {
        delegate.onShow();
    }

    @Override
    public void onHide() {
        delegate.onHide();
    }

    @Override
    public String getTitle() {
       return delegate.getTitle();
    }

    @Override
    public boolean onBackPressed() {
        return delegate.onBackPressed();
    }

}
