/*
 * Builds the full-screen face-change preview layout in code and forwards its events to the
 * BasePresenter that owns it. A PreviewTextureView fills the frame; when its surface texture
 * becomes available, the presenter's startPreview runs, and that is where the player is created.
 * The back button, title, export button and the bottom music, filter and save buttons lie over the
 * preview. onClick tells them apart by the numeric ids set in initViews, so an id and its case
 * have to change together. The filter and music dialogs hide the bottom buttons while they are
 * open and show them again on dismiss, and one lazily built FilterPanel is moved into the filter
 * dialog each time it opens.
 */
package com.tencent.mtt.video.editor.facechange;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;

import com.tencent.mtt.base.dialog.ContentDialog;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.qbgl.view.IPreviewTextureListener;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.video.editor.app.widget.FilterPanel;
import com.tencent.mtt.video.editor.app.widget.MusicOptionDialog;
import com.tencent.mtt.video.editor.model.MediaInfo;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;
import com.quadevo.facechanger.AppResources.ColorRes;
import com.quadevo.facechanger.AppResources.DrawableRes;

public class FaceChangeView
  extends FrameLayout
  implements View.OnClickListener, IPreviewTextureListener, FilterPanel.Listener
{
  private BasePresenter presenter = null;
  private PreviewTextureView previewView = null;
  private QBTextView exportButton = null;
  private QBImageView backButton = null;
  private QBTextView previewLabel = null;
  private IconTextView musicButton = null;
  private IconTextView filterButton = null;
  private IconTextView saveButton = null;
  /**
   * Created at most once by ensureFilterPanel and reused by every filter dialog, so it has to be
   * detached from its previous parent before each reuse.
   */
  private FilterPanel filterPanel;
  /**
   * Copied from the presenter at construction. It decides whether the filter button starts out
   * visible and whether setFilters does anything.
   */
  private boolean showFilter;
  
  public FaceChangeView(Context context, BasePresenter presenter, boolean showFilter)
  {
    super(context);
    this.presenter = presenter;
    this.showFilter = showFilter;
    initViews();
  }
  
  private void ensureFilterPanel()
  {
    // Lazy creation means a view with filters turned off builds no panel until a filter dialog is
    // actually opened.
    if (this.filterPanel == null)
    {
      this.filterPanel = new FilterPanel(getContext(), this.presenter, 0);
      this.filterPanel.setListener(this);
    }
  }
  
  private void initViews()
  {
    setBackgroundColor(Color.BLACK);
    this.previewView = new PreviewTextureView(getContext(), false);
    // This listener hook is what leads to onSurfaceTextureAvailable and so to the presenter
    // starting the player.
    this.previewView.setTextureViewListener(this);
    FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    addView(this.previewView, previewParams);
    this.backButton = new QBImageView(getContext());
    // Id 1 routes to presenter.onBack in onClick.
    this.backButton.setId(1);
    this.backButton.setImageResources(DrawableRes.backIcon, 0, 0, ColorRes.iconTintColor);
    this.backButton.setOnClickListener(this);
    FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), ResourceUtils.dip2px(48));
    backParams.gravity = Gravity.TOP | Gravity.LEFT;
    backParams.leftMargin = ResourceUtils.dip2px(4);
    backParams.topMargin = ResourceUtils.dip2px(6);
    addView(this.backButton, backParams);
    this.previewLabel = new QBTextView(getContext());
    this.previewLabel.setTextColorId(ColorRes.titleTextColor);
    this.previewLabel.setTextSizePx(ResourceUtils.dip2px(20));
    this.previewLabel.setGravity(Gravity.CENTER);
    this.previewLabel.setText("预览");
    FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    labelParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    labelParams.topMargin = ResourceUtils.dip2px(16);
    addView(this.previewLabel, labelParams);
    this.exportButton = new QBTextView(getContext());
    // Id 5 routes to presenter.onSave in onClick, so the top export button is the one that hands
    // the player to an export mission.
    this.exportButton.setId(5);
    this.exportButton.setText(CommonStringRes.exportText);
    this.exportButton.setTextColor(Color.WHITE);
    this.exportButton.setOnClickListener(this);
    this.exportButton.setBackgroundResources(DrawableRes.exportButtonBackground, 0);
    this.exportButton.setTextSizePx(ResourceUtils.dip2px(14));
    this.exportButton.setGravity(Gravity.CENTER);
    FrameLayout.LayoutParams exportParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(64), ResourceUtils.dip2px(28));
    exportParams.gravity = Gravity.TOP | Gravity.RIGHT;
    exportParams.topMargin = ResourceUtils.dip2px(16);
    exportParams.rightMargin = ResourceUtils.dip2px(16);
    addView(this.exportButton, exportParams);
    // For a video whose id is "local", export is hidden with INVISIBLE, which keeps its layout
    // space.
    if ((this.presenter != null) && (this.presenter.editorInfo != null) && (this.presenter.editorInfo.getVideoInfo() != null) && (TextUtils.equals(this.presenter.editorInfo.getVideoInfo().videoId, "local"))) {
      // INVISIBLE hides the button but keeps its layout space, and since the view is invisible the
      // button cannot be clicked.
      this.exportButton.setVisibility(View.INVISIBLE);
    }
    this.musicButton = new IconTextView(getContext(), 3);
    // Id 4 routes to openMusicPicker in onClick.
    this.musicButton.setId(4);
    this.musicButton.setImageResources(DrawableRes.musicIcon, 0, 0, ColorRes.iconTintColor);
    this.musicButton.setOnClickListener(this);
    this.musicButton.setImageSize(ResourceUtils.dip2px(32), ResourceUtils.dip2px(32));
    this.musicButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
    this.musicButton.setText("音乐");
    this.musicButton.setSpacing(ResourceUtils.dip2px(2));
    FrameLayout.LayoutParams musicParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), FrameLayout.LayoutParams.WRAP_CONTENT);
    musicParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
    musicParams.leftMargin = ResourceUtils.dip2px(12);
    musicParams.bottomMargin = ResourceUtils.dip2px(20);
    // GONE, so the music button takes no space until a dialog dismiss shows it.
    this.musicButton.setVisibility(View.GONE);
    addView(this.musicButton, musicParams);
    this.filterButton = new IconTextView(getContext(), 3);
    // Id 3 routes to openFilterPanel in onClick.
    this.filterButton.setId(3);
    this.filterButton.setImageResources(DrawableRes.filterIcon, 0, 0, ColorRes.iconTintColor);
    this.filterButton.setOnClickListener(this);
    this.filterButton.setImageSize(ResourceUtils.dip2px(32), ResourceUtils.dip2px(32));
    this.filterButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
    this.filterButton.setText("滤镜");
    this.filterButton.setSpacing(ResourceUtils.dip2px(2));
    FrameLayout.LayoutParams filterParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), FrameLayout.LayoutParams.WRAP_CONTENT);
    filterParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    filterParams.bottomMargin = ResourceUtils.dip2px(20);
    // When filters are on, the panel is built right away so that setFilters can fill it as soon as
    // the engine loads.
    if (!this.showFilter) {
      this.filterButton.setVisibility(View.GONE);
    } else {
      ensureFilterPanel();
    }
    addView(this.filterButton, filterParams);
    this.saveButton = new IconTextView(getContext(), 3);
    // Id 6 routes to saveLocally, the watermarked save, which is a different path from the export
    // button's onSave.
    this.saveButton.setId(6);
    this.saveButton.setImageResources(DrawableRes.saveIcon, 0, 0, ColorRes.iconTintColor);
    this.saveButton.setOnClickListener(this);
    this.saveButton.setImageSize(ResourceUtils.dip2px(32), ResourceUtils.dip2px(32));
    this.saveButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
    this.saveButton.setText("保存");
    this.saveButton.setSpacing(ResourceUtils.dip2px(2));
    FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), FrameLayout.LayoutParams.WRAP_CONTENT);
    saveParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    saveParams.rightMargin = ResourceUtils.dip2px(12);
    saveParams.bottomMargin = ResourceUtils.dip2px(20);
    addView(this.saveButton, saveParams);
    StatManager.getInstance().stat("AWSP091");
  }
  
  @Override
  public void onLevelChanged(int level)
  {
    this.presenter.setLevel(level);
  }
  
  @Override
  public void onFilterChanged(int oldIndex, int newIndex)
  {
    // Picking the filter that is already selected sends nothing to the presenter.
    if (oldIndex != newIndex) {
      this.presenter.applyFilter(newIndex);
    }
  }
  
  public View getView()
  {
    // The layout itself serves as the page content, so the presenter's getContentView returns this
    // same object.
    return this;
  }
  
  @Override
  public void onClick(View clickedView)
  {
    // Any other id, including the preview view's, falls through to the default case and does
    // nothing.
    switch (clickedView.getId())
    {
    case 1: 
      this.presenter.onBack();
      break;
    case 3: 
      this.presenter.openFilterPanel();
      break;
    case 4: 
      StatManager.getInstance().stat("AWSP079");
      this.presenter.openMusicPicker();
      break;
    case 5: 
      StatManager.getInstance().stat("AWSP080");
      this.presenter.onSave();
      break;
    case 6: 
      StatManager.getInstance().stat("AWSP092");
      this.presenter.saveLocally();
      break;
    default: 
      break;
    }
  }
  
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
  {
    // This is the only place the player gets created, so no preview exists until the texture view
    // has a surface.
    this.presenter.startPreview(texture, width, height);
  }
  
  @Override
  public void onSurfaceTextureSizeChanged(int width, int height) {}
  
  public void releasePreview()
  {
    if (this.previewView != null) {
      // Called from the presenter's onDestroy to let go of the preview surface.
      this.previewView.release();
    }
  }
  
  public void setFilters(MediaInfo[] filters)
  {
    // When filters are off, the list from the engine is ignored and no panel is built.
    if (this.showFilter)
    {
      ensureFilterPanel();
      this.filterPanel.setFilters(filters);
    }
  }
  
  public void showFilterDialog()
  {
    ensureFilterPanel();
    ContentDialog dialog = new ContentDialog(getContext());
    dialog.enableDefaultAnimation(false);
    // A View can belong to only one parent at a time, so the shared panel is detached from any
    // earlier dialog before it is added to this one.
    if ((this.filterPanel.getParent() instanceof ViewGroup)) {
      ((ViewGroup)this.filterPanel.getParent()).removeView(this.filterPanel);
    }
    dialog.addContent(this.filterPanel);
    dialog.getWindow().clearFlags(2);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      @Override
      public void onDismiss(DialogInterface dialogInterface)
      {
        // Detaching the panel again on dismiss leaves it free for the next dialog.
        if ((FaceChangeView.this.filterPanel.getParent() instanceof ViewGroup)) {
          ((ViewGroup)FaceChangeView.this.filterPanel.getParent()).removeView(FaceChangeView.this.filterPanel);
        }
        // Dismissing the filter dialog shows all three bottom buttons, the music button included,
        // even though that button starts out GONE.
        FaceChangeView.this.musicButton.setVisibility(View.VISIBLE);
        FaceChangeView.this.filterButton.setVisibility(View.VISIBLE);
        FaceChangeView.this.saveButton.setVisibility(View.VISIBLE);
      }
    });
    dialog.show();
    // The buttons are hidden after show() so they stay out of view for as long as the dialog is
    // open.
    this.musicButton.setVisibility(View.GONE);
    this.filterButton.setVisibility(View.GONE);
    this.saveButton.setVisibility(View.GONE);
  }
  
  public void showMusicDialog()
  {
    // Declared final so the callbacks below can dismiss this same dialog after acting.
    final MusicOptionDialog dialog = new MusicOptionDialog(getContext());
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      @Override
      public void onDismiss(DialogInterface dialogInterface)
      {
        FaceChangeView.this.musicButton.setVisibility(View.VISIBLE);
        FaceChangeView.this.saveButton.setVisibility(View.VISIBLE);
        // This dismiss shows the filter button again only when filters are on.
        if (FaceChangeView.this.showFilter) {
          FaceChangeView.this.filterButton.setVisibility(View.VISIBLE);
        }
      }
    });
    dialog.setCallback(new MusicOptionDialog.Callback()
    {
      @Override
      public void onChooseMusic()
      {
        StatManager.getInstance().stat("AWSP069");
        // Choosing music goes through the presenter's onNoMusic, the same hook that
        // openMusicPicker uses when there is no music.
        FaceChangeView.this.presenter.onNoMusic();
        dialog.dismiss();
      }
      
      @Override
      public void onRemoveMusic()
      {
        StatManager.getInstance().stat("AWSP070");
        // Removing music ends in onMusicSelected(null), which also switches the icon back here
        // through updateMusicIcon(false).
        FaceChangeView.this.presenter.clearMusic();
        dialog.dismiss();
      }
    });
    dialog.show();
    this.musicButton.setVisibility(View.GONE);
    this.filterButton.setVisibility(View.GONE);
    this.saveButton.setVisibility(View.GONE);
  }
  
  public void updateMusicIcon(boolean hasMusic)
  {
    // Only the icon image changes; the button's visibility is left alone.
    if (hasMusic) {
      this.musicButton.setImageResources(DrawableRes.musicIconSelected, 0, 0, ColorRes.iconTintColor);
    } else {
      this.musicButton.setImageResources(DrawableRes.musicIcon, 0, 0, ColorRes.iconTintColor);
    }
  }
}
