/*
 * A mode page that embeds the host's file browser, set to images, and turns a picked file into a
 * face-processing task. createFilePage fetches the file service, configures it through a Bundle
 * and wraps the service's view in a BottomActionBar inside the container. onCreate, and onResume
 * after a pick, rebuild that chain. The service reports back through onFileAction, which starts a
 * FaceImageProcessor on the first chosen path.
 */
package com.tencent.mtt.video.editor.ui.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.file.facade.IFileBusiness;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.tencent.mtt.video.editor.util.PerfTimer;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facemerge.FaceImageProcessor;

public class FilePickPage
  extends EditorBasePage
  implements IFileBusiness.FileSelectListener
{
  private String acceptType;
  private Context context;
  private FrameLayout container;
  private FaceImageProcessor currentTask = null;
  private IFileBusiness fileBusiness;
  private TabPage panel;
  private boolean pickPending = false;
  
  public FilePickPage(Context context, EditorController controller)
  {
    this.context = context;
    this.editorInfo = controller;
    // Fixed to images, so createFilePage shows the title bar with the image title, and
    // BottomActionBar builds no button row.
    this.acceptType = "image/*";
  }
  
  public int onFileAction(int action, Bundle data)
  {
    // Action 3 asks the controller to go back; like every action other than 1, it then returns 0.
    if (action == 3) {
      this.editorInfo.goBack();
    }
    while (action != 1) {
      return 0;
    }
    StatManager.getInstance().reportEvent("AWSP124");
    if ((this.editorInfo != null) && (this.editorInfo.videoInfo != null)) {
      StatManager.getInstance().reportEvent("AWSP124_" + this.editorInfo.videoInfo.videoId);
    }
    // Marks that a file was picked, so the next onResume rebuilds the file view; onBackPressed
    // clears the mark.
    this.pickPending = true;
    action = data.getInt("file_type");
    String[] filePaths = data.getStringArray("filePath_List");
    // Only the first path is used; an empty or missing list still leaves pickPending set.
    if ((filePaths != null) && (filePaths.length > 0))
    {
      PerfTimer.mark("从相册选取图片");
      // Cancelling the running task first keeps one FaceImageProcessor per page.
      if (this.currentTask != null) {
        this.currentTask.cancel();
      }
      this.currentTask = new FaceImageProcessor();
      // The container's parent, which is the EditorPanelView while this page is shown, is cast to
      // FrameLayout and handed to the task.
      this.currentTask.start(this.context, this.editorInfo, this, (FrameLayout)getContentView().getParent(), 2, filePaths[0]);
    }
    return 0;
  }
  
  public void onCreate()
  {
    super.onCreate();
    // The container exists only from here on, so getContentView returns null before onCreate.
    this.container = new FrameLayout(this.context);
    BottomActionBar actionBar = createFilePage();
    this.container.removeAllViews();
    FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    this.container.addView(actionBar, barParams);
  }
  
  BottomActionBar createFilePage()
  {
    // Any earlier file service is destroyed before a new one is fetched, so a rebuild leaves only
    // one.
    if (this.fileBusiness != null) {
      this.fileBusiness.destroy();
    }
    this.fileBusiness = QBContext.getInstance().getService(IFileBusiness.class);
    Bundle bundle = new Bundle();
    bundle.putString("file_acceptType", this.acceptType);
    if ((this.acceptType.contains("video")) && (!this.acceptType.contains("image")))
    {
      bundle.putBoolean("titleBar_show", false);
    }
    else
    {
      bundle.putBoolean("titleBar_show", true);
      if ((this.acceptType.contains("image")) && (!this.acceptType.contains("video"))) {
        bundle.putString("file_bar_title", "图片");
      }
    }
    bundle.putInt("file_selected", 8);
    bundle.putInt("file_from", 1);
    this.fileBusiness.init(this.context, bundle, this);
    this.fileBusiness.setEditMode(false);
    this.fileBusiness.active();
    return new BottomActionBar(this.context, this.fileBusiness.getFileView(), this.acceptType, this);
  }
  
  public View getContentView()
  {
    return this.container;
  }
  
  public void destroy()
  {
    super.destroy();
    if (this.fileBusiness != null) {
      this.fileBusiness.destroy();
    }
    if (this.currentTask != null) {
      this.currentTask.cancel();
    }
  }
  
  public TabPage getTabPage()
  {
    if (this.panel == null) {
      this.panel = new ModeTabBar(this.context, this.acceptType);
    }
    return this.panel;
  }
  
  public boolean onBackPressed()
  {
    this.pickPending = false;
    return super.onBackPressed();
  }
  
  public void active()
  {
    super.active();
    if (this.fileBusiness != null)
    {
      this.fileBusiness.setEditMode(false);
      this.fileBusiness.active();
    }
  }
  
  public void onResume()
  {
    super.onResume();
    // After a pick, coming back to this page replaces the file view with a freshly built one.
    if (this.pickPending)
    {
      BottomActionBar actionBar = createFilePage();
      this.container.removeAllViews();
      FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      this.container.addView(actionBar, barParams);
    }
  }
  
  public void setFullscreen(boolean fullscreen)
  {
    // When true, a toast asks for another image; either way, the file view is put back into browse
    // mode and reactivated.
    if (fullscreen) {
      MttToaster.show("很遗憾，您选择的图片不符合规范，请重新选择！", 0);
    }
    this.fileBusiness.setEditMode(false);
    this.fileBusiness.active();
  }
}
