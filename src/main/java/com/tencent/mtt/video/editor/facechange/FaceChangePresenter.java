package com.tencent.mtt.video.editor.facechange;

import android.os.Bundle;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.facemerge.EditorController;

/**
 * Face-change page that, on save, hands its preview player to an export mission and closes itself.
 */
public class FaceChangePresenter
  extends BasePresenter
{
  private MissionListener mission = null;
  /**
   * Once set by onSave, markFinished no longer stops the player, because the export mission holds
   * it.
   */
  boolean started = false;
  
  public FaceChangePresenter(EditorAppContext app, EditorController controller)
  {
    super(app, controller);
    if ((controller != null) && (controller.videoInfo != null))
    {
      StatManager.getInstance().stat("AWNWF51_FACE-CHANGE");
      StatManager.getInstance().stat("AWNWF51_FACE-CHANGE-" + controller.videoInfo.videoId);
    }
  }
  
  @Override
  public void markFinished()
  {
    super.markFinished();
    // Stops and drops the player only when no save started; otherwise the export mission still
    // uses it.
    if ((this.editor != null) && (!this.started))
    {
      this.editor.stop(true);
      this.editor = null;
    }
  }
  
  @Override
  public void onSave()
  {
    StatManager.getInstance().stat("AWSP125");
    if ((this.editorInfo != null) && (this.editorInfo.videoInfo != null))
    {
      StatManager.getInstance().stat("AWSP125_" + this.editorInfo.videoInfo.videoId);
    }
    this.started = true;
    if (this.editor != null)
    {
      this.editor.pause();
      // A repeated save keeps the earlier mission, which already holds the player and exports it.
      if (this.mission != null) {
        return;
      }
      // Reuses an existing "ext" bundle so earlier extras survive; the keys below overwrite
      // same-named ones.
      Bundle ext = this.app.extras.getBundle("ext");
      if (ext == null) {
        ext = new Bundle();
      }
      ext.putString("talkTitle", "#戏精的诞生#");
      ext.putString("videoFrom", "1");
      if ((this.editorInfo != null) && (this.editorInfo.videoInfo != null)) {
        ext.putString("changeFaceVideoID", this.editorInfo.videoInfo.videoId);
      }
      this.app.extras.putBundle("ext", ext);
      // The mission gets app.extras itself, so the fields it writes on export land in this same
      // bundle.
      this.mission = new MissionListener(this.editor, this.app.extras);
      this.mission.register();
      EventMessage message = new EventMessage("browser.video.editor.videoMission", this.mission);
      EventEmiter.getDefault().emit(message);
      if (this.graphicsEngine != null) {
        // A failure while clearing the cache is ignored so the page still finishes.
        try
        {
          this.graphicsEngine.clearCache();
        }
        catch (Throwable ignored) {}
      }
      finishPage();
    }
  }

  /** Exports the preview as it is saved locally (with the watermark); onVideoSaved tells the file. */
  public void exportVideo()
  {
    saveLocally();
  }

  /** The player's written output arrives as onLoadingFinished(path); a path means a saved video. */
  @Override
  public void onLoadingFinished(String path)
  {
    if (path != null) {
      onVideoSaved(path);
    } else {
      super.onLoadingFinished(null);
    }
  }

  public void onVideoSaved(String savedPath)
  {
    super.onLoadingFinished(savedPath);
  }

  /** The export is over; the preview plays on. */
  public void finishExport()
  {
    resumePlayback();
  }

  /** A finished compose gives the task a new output. */
  @Override
  public void onComposeFinish(ComposeTask task)
  {
    onComposeTaskChanged(task);
  }

  public void onComposeTaskChanged(ComposeTask task) {}
}
