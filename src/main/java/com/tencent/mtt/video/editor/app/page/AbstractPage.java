package com.tencent.mtt.video.editor.app.page;

import android.view.View;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.record.TabPage;

/**
 * Base of editor pages: every lifecycle step does nothing unless a page overrides it. The content
 * view and the view are one (getView returns getContentView); show creates the page once. active and
 * deactive are onActive and onDeactive (also named activate/onActivate and deactivate), onCreate runs
 * create and destroy runs onDestroy. The mode panel has four names:
 * getTabPage, getAppPage, getGallery and getImageSelectView all answer the same panel.
 */
public abstract class AbstractPage implements EditorPage {
    /** The editor's shared state, when the page was given one. */
    protected EditorAppContext pageContext = null;
    private boolean created = false;
    private boolean finishing = false;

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
    public void onLoad() {
        onCreate();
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
        return getAppPage();
    }

    @Override
    public TabPage getAppPage() {
        return getGallery();
    }

    public TabPage getGallery() {
        return getImageSelectView();
    }

    public TabPage getImageSelectView() {
        return getTabBar();
    }

    public TabPage getTabBar() {
        return getPage();
    }

    public TabPage getPage() {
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
        activate();
    }

    public void activate() {
        onActive();
    }

    @Override
    public void onActivate() {
        activate();
    }

    @Override
    public void deactive() {
        deactivate();
    }

    public void deactivate() {
        onDeactive();
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onDeactive() {
    }

    /** The app came to the front (onBackground: went behind). */
    public void onForeground() {
    }

    public void onBackground() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    /** The page is entered by the user (after it is shown). */
    public void onEnter() {
    }

    public void onRefresh() {
    }

    /** Whether the page may be left now. */
    public boolean canExit() {
        return true;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onHide() {
        onPageHide();
    }

    public void onPageEnter() {
    }

    public void onPageLeave() {
    }

    public void onPageReset() {
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public void onRecycle() {
    }

    public String getTitle() {
        return null;
    }

    @Override
    public String getPageName() {
        return getTitle();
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

    @Override
    public void onDestroyView() {
        onDestroy();
    }

    /** Lets go of what the page holds outside its views (camera, renderer). */
    public void release() {
    }

    /** The page became visible on screen. */
    public void onVisible() {
    }

    /** The page is closing; it keeps nothing running for later. */
    public void markFinished() {
        finishing = true;
    }

    @Override
    public boolean isFinishing() {
        return finishing;
    }
}
