/*
 * Sets out every call a host may make on an editor page. PageManager drives onCreate, onShow,
 * active, deactive, onHide and destroy as the stack changes, and forwards the window's start,
 * resume, pause and stop to the top page. AbstractPage gives each method a default.
 */
package com.tencent.mtt.video.editor.app.page;

import android.view.View;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.record.TabPage;

/** One page of the editor: its view, its mode tab panel, and the lifecycle its host drives. */
public interface EditorPage {
    void setWindow(TempLayerWindow window);

    void onCreate();

    void create();

    void onForeground();

    void onBackground();

    View getContentView();

    View getView();

    TabPage getTabPage();

    void show();

    void onShow();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void active();

    void deactive();

    void onActive();

    void onDeactive();

    void onPageShow();

    void onPageHide();

    /**
     * True keeps the page on a back press; false lets PageManager pop it.
     */
    boolean onBackPressed();

    void finishPage();

    void destroy();

    TabPage getAppPage();

    boolean isFinishing();

    void onLoad();

    void onHide();

    void onDestroyView();

    void onNewIntent();

    void onActivate();

    String getPageName();

    void onRecycle();

    void onEnter();

    void onRefresh();

    boolean canExit();

    String getTitle();

    void onDestroy();

    TabPage getTabBar();
}
