/*
 * Runs the face-change preview screen: it builds a FaceChangeView, starts a VideoEditorPlayer on
 * that view's surface, and passes button actions for music, filter, level, save and back from the
 * view to the player or the EditorController. The order comes from the callbacks. create() makes
 * the view. The view's surface callback then calls startPreview, which loads the engine's filter
 * list into the view and only after that creates and starts the player. The player reports back
 * through PlayerListener. The loading callbacks share one LoadingDialog, and finished playback is
 * rewound so the preview loops. onSave is empty here, for a subclass to supply.
 */
package com.tencent.mtt.video.editor.facechange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.dialog.LoadingDialog;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.music.MusicInfo;
import com.tencent.mtt.video.editor.app.music.MusicSelector;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.compose.PlayerListener;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facerender.VideoEditorPlayer;
import com.tencent.mtt.video.editor.model.BitmapFrameSource;
import com.tencent.mtt.video.editor.model.FilterInfo;
import com.tencent.mtt.video.editor.model.MediaInfo;
import com.quadevo.facechanger.AppResources.DrawableRes;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter
  extends EditorBasePage
  implements MusicSelector.Callback, PlayerListener, BitmapFrameSource
{
  protected EditorAppContext app = null;
  protected FaceChangeView view = null;
  protected Context context = null;
  /**
   * Stays null until startPreview runs, so almost every method that drives the player tests it
   * first.
   */
  protected VideoEditorPlayer editor = null;
  protected GraphicsEngine graphicsEngine = null;
  /**
   * Holds one entry per engine filter, in engine order, so an entry's array position equals its
   * index; applyFilter looks filters up by that position.
   */
  protected MediaInfo[] filters = null;
  protected LoadingDialog loadingDialog = null;
  private boolean initialized = false;
  private boolean paused = false;
  private boolean finished = false;
  /**
   * Passed into the view, where it decides whether the filter button shows. startPreview also
   * resets the level to 0 when it is set.
   */
  private boolean showFilter = false;
  
  public BasePresenter(EditorAppContext app, EditorController controller)
  {
    this.app = app;
    this.editorInfo = controller;
    this.context = this.app.context;
  }
  
  private void initView()
  {
    // The view keeps a reference to this presenter and calls back into it from its clicks and
    // surface callbacks.
    this.view = new FaceChangeView(this.app.context, this, this.showFilter);
  }
  
  private Bitmap drawWatermarkBitmap(AccountInfo accountInfo)
  {
    // Scales the source frame so its longer side becomes 960, keeping the aspect ratio. For
    // example, a 1920x1080 source gives scale 0.5, so 960 and 540 go into the 16-based rounding
    // call.
    float scale = 960.0F / Math.max(this.app.project.sourceMedia.size.width, this.app.project.sourceMedia.size.height);
    int width = QBUtils.getMinMultiple((int)(this.app.project.sourceMedia.size.width * scale), 16);
    int height = QBUtils.getMinMultiple((int)(scale * this.app.project.sourceMedia.size.height), 16);
    Map<String, Object> texts = new HashMap<>();
    texts.put("name", "视频换脸");
    return QBUtils.syncDrawBitmap(width, height, texts, new QBUtils.QBDrawer()
    {
      @Override
      public void onDrawBitmap(int bitmapWidth, int bitmapHeight, Map<String, Object> params, Canvas canvas, Paint paint)
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled=false decodes the logo at its file's pixel size rather than scaling it to the
        // screen density, which keeps the watermark the same on every device.
        options.inScaled = false;
        Bitmap logo = BitmapFactory.decodeResource(BasePresenter.this.context.getResources(), DrawableRes.watermarkLogo, options);
        String name = (String)params.get("name");
        float halfLogoWidth = logo.getWidth() / 2;
        float halfLogoHeight = logo.getHeight() / 2;
        // Right-aligns the logo-and-text block 15 px from the right edge, using the wider of the
        // half-size logo and the name drawn at 40 px.
        float left = bitmapWidth - 15.0F - Math.max(halfLogoWidth, QBUtils.getTextWidth(name, 40.0F));
        paint.setColor(Color.WHITE);
        paint.setAlpha(220);
        paint.setAntiAlias(true);
        paint.setTextSize(40.0F);
        // Places the logo so that its bottom sits 55 px above the bitmap's bottom edge: 15 px of
        // margin plus a 40 px band for the text.
        float logoTop = bitmapHeight - 15.0F - halfLogoHeight - 40.0F;
        canvas.drawBitmap(logo, null, new RectF(left, logoTop, left + halfLogoWidth, logoTop + halfLogoHeight), paint);
        // The baseline works out to bitmapHeight - 20. For example, 540 gives 520, and the text
        // starts 7 px right of the logo's left edge.
        canvas.drawText(name, 7.0F + left, halfLogoHeight + (bitmapHeight - 15.0F - halfLogoHeight - 40.0F) + (40.0F - 5.0F), paint);
      }
    });
  }
  
  private void setGraphicsEngine(GraphicsEngine graphicsEngine)
  {
    // Runs before the player exists and needs this.view to be built already, because it pushes the
    // new filter list straight into the view.
    this.graphicsEngine = graphicsEngine;
    if (this.graphicsEngine != null)
    {
      int count = this.graphicsEngine.getFilterCount();
      this.filters = new MediaInfo[count];
      int i = 0;
      while (i < count)
      {
        this.filters[i] = new FilterInfo();
        this.filters[i].index = i;
        this.filters[i].type = this.graphicsEngine.getFilterID(i);
        this.filters[i].title = this.graphicsEngine.getFilterName(i);
        i += 1;
      }
      this.view.setFilters(this.filters);
    }
  }
  
  @Override
  public Bitmap getFilterLogo(MediaInfo filter)
  {
    // Returns null when no engine has been set, so the filter panel has to cope with a missing
    // logo.
    return this.graphicsEngine != null ? (Bitmap)this.graphicsEngine.getFilterLogo(filter.index) : null;
  }
  
  @Override
  public void create()
  {
    initView();
  }
  
  @Override
  public void onPlayProgress(float progress) {}
  
  @Override
  public void onMusicSelected(MusicInfo music)
  {
    // A null music clears the player's track and switches the icon back to the plain one. Unlike
    // the other player calls, this one does not test editor for null.
    if (music == null)
    {
      this.editor.setMusic(null);
      this.view.updateMusicIcon(false);
      return;
    }
    this.editor.setMusic(music);
    this.view.updateMusicIcon(true);
  }
  
  @Override
  public void onComposeStart(ComposeTask task) {}
  
  @Override
  public void onLoadingFinished(String message)
  {
    if (this.loadingDialog != null)
    {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }
  
  @Override
  public void onComposeProgress(float progress) {}
  
  @Override
  public void onComposeFinish(ComposeTask task) {}
  
  @Override
  public View getContentView()
  {
    return this.view.getView();
  }
  
  @Override
  public void onPlayStateChanged(int state) {}
  
  public void cancelEdit()
  {
    if (this.editor != null) {
      this.editor.play();
    }
  }
  
  public void clearMusic()
  {
    onMusicSelected(null);
  }
  
  @Override
  public void onPause()
  {
    pausePlayback();
  }
  
  @Override
  public void onResume()
  {
    resumePlayback();
  }
  
  @Override
  public void resumePlayback()
  {
    if (this.editor != null) {
      this.editor.play();
    }
  }
  
  @Override
  public void pausePlayback()
  {
    if (this.editor != null) {
      this.editor.pause();
    }
  }
  
  @Override
  public void onStart()
  {
    resumePlayback();
  }
  
  @Override
  public void markFinished()
  {
    this.finished = true;
  }
  
  public void onBack()
  {
    // In mode 2 only, the project's clips are emptied before control goes back to the controller.
    if (this.app.project.mode == 2) {
      this.app.project.clips.clear();
    }
    this.editorInfo.goBack();
  }
  
  public void onNoMusic() {}
  
  @Override
  public void onReady() {}
  
  public void onSave() {}
  
  public void openMusicPicker()
  {
    if (this.editor != null) {
      // Refreshes the shared project from the player first, so the music check below sees the
      // player's current state.
      this.app.project = this.editor.getProject();
    }
    // With music already set, the dialog that offers choose and remove is shown; with no music,
    // onNoMusic is called directly.
    if (this.app.project.music != null) {
      this.view.showMusicDialog();
    } else {
      onNoMusic();
    }
  }
  
  public void openFilterPanel()
  {
    this.view.showFilterDialog();
  }
  
  @Override
  public void onStop()
  {
    pausePlayback();
  }
  
  @Override
  public void onVisible()
  {
    if (this.editor != null) {
      this.editor.play();
    }
  }
  
  @Override
  public void onDestroy()
  {
    // Stops the player unless a save has handed it to its export mission.
    markFinished();
    if (this.view != null) {
      this.view.releasePreview();
    }
  }
  
  public void saveLocally()
  {
    StatManager.getInstance().stat("AWNWF51_FACE-LOCAL-SAVE");
    if ((this.editorInfo != null) && (this.editorInfo.videoInfo != null))
    {
      StatManager.getInstance().stat("AWNWF51_FACE-LOCAL-SAVE-" + this.editorInfo.videoInfo.videoId);
    }
    if (this.editor != null)
    {
      // The watermark is drawn fresh on each local save and handed to the player.
      Bitmap watermark = drawWatermarkBitmap(null);
      this.editor.setWatermark(watermark);
    }
  }
  
  public void setLevel(int level)
  {
    if (this.editor != null) {
      this.editor.setLevel(level);
    }
  }
  
  public void applyFilter(int index)
  {
    if (this.editor != null) {
      // The index comes from the filter panel and is used directly as a position in filters.
      this.editor.setFilter((FilterInfo) this.filters[index]);
    }
  }
  
  public void startPreview(SurfaceTexture texture, int width, int height)
  {
    GraphicsEngine engine = GraphicsEngine.getInstance();
    // The engine must be set before the player starts, because start receives the same engine, and
    // the filter list reaches the view first.
    setGraphicsEngine(engine);
    this.editor = new VideoEditorPlayer(this.app.context);
    this.editor.setSurfaceTexture(texture);
    this.editor.setPreviewSize(new QBSize(width, height));
    // Player events are routed back into this presenter through a PlayerListener.Bridge.
    this.editor.start(engine, this.app.project, new PlayerListener.Bridge(this));
    if (this.showFilter) {
      this.editor.setLevel(0);
    }
    if (this.app.project != null) {
      // Applies the project's current music, or none, so the music icon matches it from the first
      // frame.
      onMusicSelected(this.app.project.music);
    }
  }
  
  @Override
  public void onPlayStarted() {}
  
  @Override
  public void onPlayPaused() {}
  
  @Override
  public void onPlayStopped() {}
  
  @Override
  public void onPlayCompleted()
  {
    if (this.editor != null)
    {
      // Rewinding to 0 and playing again makes the preview loop whenever playback completes.
      this.editor.seekTo(0.0F);
      this.editor.play();
    }
  }
  
  @Override
  public void onLoadingStart()
  {
    if (this.loadingDialog != null)
    {
      // Any dialog left open is dismissed first, so only one loading dialog is ever showing and
      // none is lost.
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    this.loadingDialog = new LoadingDialog(this.app.context);
    this.loadingDialog.setMessage(ResourceUtils.getString(StringRes.composingText));
    this.loadingDialog.show();
  }
}
