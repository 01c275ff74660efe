/*
 * Connects a VideoEditorPlayer's export to VideoMission listeners. register() sets this object as
 * the player's export listener, and from then on the player's ComposeListener callbacks become
 * mission state, progress and finish events. The Bundle given to the constructor is shared and
 * filled in place with the output file, its extension, the duration and fixed fields, then passed
 * to every listener. Listeners are told in the order they were added.
 */
package com.tencent.mtt.video.editor.facechange;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mtt.browser.video.editor.facade.VideoMission;
import com.tencent.mtt.browser.video.editor.facade.VideoMissionListener;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.compose.ComposeListener;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.facerender.VideoEditorPlayer;

import java.util.ArrayList;

public class MissionListener
  implements VideoMission, ComposeListener
{
  private ArrayList<VideoMissionListener> listeners = null;
  private VideoEditorPlayer presenter;
  private Bundle bundle;
  
  public MissionListener(VideoEditorPlayer player, Bundle bundle)
  {
    this.presenter = player;
    this.bundle = bundle;
    this.listeners = new ArrayList<>();
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public void onExportRequest(ComposeTask task)
  {
    boolean isCut;
    // A task type of 2 sets isCut to true; every other type sets it to false.
    if (task.type == 2) {
      isCut = true;
    } else {
      isCut = false;
    }
    this.bundle.putBoolean("isCut", isCut);
    String[] paths = new String[1];
    paths[0] = task.outputPath;
    this.bundle.putStringArray("filePathList", paths);
    // The same one-element array is stored as both the file list and the delete list, so the
    // output file appears in both.
    this.bundle.putStringArray("fileNeedDelete", paths);
    // The extension list is written only when an extension is found; otherwise the bundle keeps
    // whatever value it had before.
    String ext = EditorUtils.getFileExt(task);
    if (!TextUtils.isEmpty(ext))
    {
      String[] exts = new String[1];
      exts[0] = ext;
      this.bundle.putStringArray("fileExtList", exts);
    }
    long[] durations = new long[1];
    // Without source media the duration stays 0.
    if (task.sourceMedia != null) {
      durations[0] = (long)task.sourceMedia.info.duration;
    }
    this.bundle.putLongArray("videoDurationArray", durations);
    this.bundle.putString("videoBusinessId", "21");
    this.bundle.putString("videoFrom", "1");
    // The task is finished before the listeners are told, and each listener receives state 4
    // together with the filled bundle.
    task.finish();
    for (VideoMissionListener listener : this.listeners) {
      listener.onStateChanged(this, 4, this.bundle);
    }
  }
  
  @Override
  public void onProgress(float progress)
  {
    for (VideoMissionListener listener : this.listeners) {
      // Progress from 0 to 1 becomes a percentage, so 0.35 becomes 35.
      listener.onProgress(this, 100.0F * progress);
    }
  }
  
  @Override
  public void onSuccess(Bundle result)
  {
    // Only the thumbnail path is copied into the shared bundle; listeners receive the result
    // bundle itself.
    this.bundle.putString("videoThumbnailPath", result.getString("videoThumbnailPath"));
    for (VideoMissionListener listener : this.listeners) {
      listener.onFinished(this, 1, result);
    }
  }
  
  @Override
  public void addListener(VideoMissionListener listener)
  {
    this.listeners.add(listener);
  }
  
  public void register()
  {
    this.presenter.setExportListener(new ComposeListener.Bridge(this));
  }
  
  public void release()
  {
    // Cancels the export first, then stops the player with false.
    this.presenter.cancel();
    this.presenter.stop(false);
  }
}
