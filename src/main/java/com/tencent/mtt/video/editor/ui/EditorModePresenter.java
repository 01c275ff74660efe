/*
 * Hosts the face-editor screen, which swaps between a camera capture page and a file-pick page
 * inside one EditorPanelView. A tab click comes back through onTabSelected. switchMode then
 * destroys the current page, builds the page for the new mode and puts that page's content view
 * and tab page into the panel. onCreate must run first, because switchMode writes to the panel
 * that ensurePanel creates. After that, every lifecycle call is forwarded to whichever page is
 * current.
 */
package com.tencent.mtt.video.editor.ui;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.video.editor.app.facemodel.FaceModelConfig;
import com.tencent.mtt.video.editor.app.plugin.FaceModelListener;
import com.tencent.mtt.video.editor.app.facemodel.FaceModelLoader;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.record.TabListener;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.camera.capture.CapturePage;
import com.tencent.mtt.video.editor.ui.picker.FilePickPage;

public class EditorModePresenter
  extends EditorBasePage
  implements TabListener, FaceModelListener
{
  /**
   * Mode numbers double as tab view ids: ModeTabBar gives its tabs ids 1, 2 and 3, and the panel
   * passes the clicked id straight to onTabSelected.
   */
  int MODE_PHOTO = 1;
  int MODE_CAMERA = 2;
  int MODE_VIDEO = 3;
  EditorPage currentPage = null;
  EditorPanelView panelView = null;
  String lastKey = null;
  /**
   * Starts at 0, which matches no mode, so the first switchMode call always builds a page.
   */
  int currentMode = 0;
  Context context = null;
  
  public EditorModePresenter(Context context, EditorController controller)
  {
    this.context = context;
    this.editorInfo = controller;
  }
  
  /**
   * Only the camera mode gets a CapturePage; photo, video and any other number get a FilePickPage.
   */
  private EditorPage createPage(int mode)
  {
    if (mode == this.MODE_CAMERA) {
      return new CapturePage(this.context, this.editorInfo);
    }
    return new FilePickPage(this.context, this.editorInfo);
  }
  
  private void ensurePanel()
  {
    if (this.panelView == null)
    {
      this.panelView = new EditorPanelView(this.context);
      this.panelView.setListener(this);
    }
  }
  
  private void switchMode(int mode)
  {
    // Selecting the mode already shown does nothing, so the current page is not torn down and
    // rebuilt.
    if (mode != this.currentMode)
    {
      this.currentMode = mode;
      if (this.currentPage != null) {
        this.currentPage.destroy();
      }
      this.currentPage = createPage(mode);
      this.currentPage.onCreate();
      this.panelView.setContent(this.currentPage.getContentView());
      this.panelView.setPanel(this.currentPage.getTabPage());
      this.panelView.selectTab(mode);
      // Called on every switch, but the panel shows the guide dialog only while its preference
      // flag is unset.
      this.panelView.showFaceGuide();
      if (mode == this.MODE_CAMERA)
      {
        // The camera mode returns here and so skips the photo statistics below.
        onModeSwitched();
        return;
      }
      if (mode == this.MODE_PHOTO)
      {
        StatManager.getInstance().reportEvent("AWSP123");
        if ((this.editorInfo != null) && (this.editorInfo.videoInfo != null)) {
          // The second event, keyed by video id, is sent only when the controller carries video
          // info.
          StatManager.getInstance().reportEvent("AWSP123_" + this.editorInfo.videoInfo.videoId);
        }
      }
    }
  }
  
  public void onCreate()
  {
    ensurePanel();
    // The panel must already exist here; the camera page is the first mode shown.
    switchMode(this.MODE_CAMERA);
    GraphicsEngine.getInstance().init(this.context);
    FaceModelLoader loader = new FaceModelLoader();
    loader.setListener(this);
    loader.setConfig(FaceModelConfig.fromContext(this.context));
    loader.load(this.panelView, this.context);
  }
  
  public void onPageShow()
  {
    if (this.currentPage != null) {
      this.currentPage.onPageShow();
    }
  }
  
  public void onPageHide()
  {
    if (this.currentPage != null) {
      this.currentPage.onPageHide();
    }
  }
  
  public View getContentView()
  {
    return this.panelView;
  }
  
  public void destroy()
  {
    if (this.currentPage != null) {
      this.currentPage.destroy();
    }
    // Clearing the session listener stops the session from calling back into this page after it is
    // gone.
    if ((this.pageContext != null) && (this.pageContext.session != null)) {
      this.pageContext.session.listener = null;
    }
    if ((this.editorInfo != null) && (this.editorInfo.videoInfo != null))
    {
      // The bitmap references are dropped, and the controller reference is cleared only when it
      // had video info.
      this.editorInfo.videoInfo.facePicBitmap = null;
      this.editorInfo.videoInfo.resultBitmap = null;
      this.editorInfo.videoInfo.previewBitmap = null;
      this.editorInfo = null;
    }
  }
  
  public boolean onBackPressed()
  {
    if (this.currentPage != null) {
      return this.currentPage.onBackPressed();
    }
    return false;
  }
  
  public void onStart()
  {
    if (this.currentPage != null) {
      this.currentPage.onStart();
    }
  }
  
  public void onStop()
  {
    if (this.currentPage != null) {
      this.currentPage.onStop();
    }
  }
  
  public void active()
  {
    if (this.currentPage != null) {
      this.currentPage.active();
    }
  }
  
  public void onResume()
  {
    if (this.currentPage != null) {
      this.currentPage.onResume();
    }
  }
  
  public void onPause()
  {
    if (this.currentPage != null) {
      this.currentPage.onPause();
    }
  }
  
  public void onLoadingCompleted(int retCode) {}
  
  public void onTabSelected(int mode)
  {
    switchMode(mode);
  }
  
  void onModeSwitched() {}
  
  public void deactive()
  {
    if (this.currentPage != null) {
      this.currentPage.deactive();
    }
  }
  
  public void setWindow(TempLayerWindow window)
  {
    this.window = window;
    // Dereferences the controller, so this must be called while editorInfo is still set, which
    // destroy may clear.
    this.editorInfo.setWindowPage(window);
  }
}
