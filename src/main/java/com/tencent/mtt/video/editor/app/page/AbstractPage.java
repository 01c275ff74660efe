package com.tencent.mtt.video.editor.app.page;

import android.view.View;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.record.TabPage;

/**
 * Base of editor pages: every lifecycle step does nothing unless a page overrides it. The content
 * view and the view are one (getView returns getContentView); show creates the page once. active and
 * deactive are onActive and onDeactive, onCreate runs create and destroy runs onDestroy.
 */
public abstract class AbstractPage implements EditorPage {
    /** The editor's shared state, when the page was given one. */
    protected EditorAppContext pageContext = null;
    private boolean created = false;

    @Override
    public void setWindow(TempLayerWindow window) {
    }

    @Override
    public void onCreate() {
        created = true;
        create();
    }

    /** Builds the page's views; onCreate calls it. */
    public void create() {
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View getView() {
        return getContentView();
    }

    @Override
    public TabPage getTabPage() {
        return null;
    }

    @Override
    public void show() {
        if (!created) {
            onCreate();
        }
        onShow();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void active() {
        onActive();
    }

    @Override
    public void deactive() {
        onDeactive();
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onDeactive() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    /** Back is not consumed by a page unless it overrides this. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void finishPage() {
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
    }

    /** The page became visible on screen. */
    public void onVisible() {
    }

    /** The page is closing; it keeps nothing running for later. */
    public void markFinished() {
    }
}
