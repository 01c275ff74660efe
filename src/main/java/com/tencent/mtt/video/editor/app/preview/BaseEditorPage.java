/*
 * Drives an editor preview page: it owns the on-screen EditorPreviewView, creates the VideoEditor
 * once that view's texture surface exists, and relays button actions from the view into the
 * editor. Until onSurfaceAvailable runs, videoEditor is null, so playback, filter, level and
 * watermark calls do nothing and music choices wait in editData. The editor reports back through
 * the EditorListener callbacks: onPrepared starts playback, onPlayComplete loops it, and the load
 * and compose callbacks open and close one shared loading dialog. Subclasses supply startEditing
 * and may replace the compose callbacks.
 */
package com.tencent.mtt.video.editor.app.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.tencent.mtt.base.account.AccountInfo;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.dialog.LoadingDialog;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.music.MusicInfo;
import com.tencent.mtt.video.editor.app.music.MusicPickerPage;
import com.tencent.mtt.video.editor.app.page.BasePage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.app.page.PageFactory;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.core.EditorListener;
import com.tencent.mtt.video.editor.core.VideoEditor;
import com.tencent.mtt.video.editor.model.BitmapFrameSource;
import com.tencent.mtt.video.editor.model.FilterInfo;
import com.tencent.mtt.video.editor.model.MediaInfo;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEditorPage extends BasePage
  implements MusicPickerPage.OnMusicSelectedListener, EditorListener, BitmapFrameSource {
    
    protected VideoEditor videoEditor;
    protected GraphicsEngine graphicsEngine;
    protected EditorAppContext editorContext;
    protected EditorPreviewView previewView;
    protected Context appContext;
    /**
     * Filter descriptors indexed by the engine's filter position, built in setupFilters;
     * applyFilter looks them up by the index the filter panel reports.
     */
    protected MediaInfo[] filters;
    /**
     * Each shown path that opens a dialog first dismisses the one already here, and each path that
     * closes it sets this back to null, so at most one loading dialog is up.
     */
    protected LoadingDialog loadingDialog;
    private boolean loaded;
    private boolean running;
    private boolean released;
    private boolean isCut;
    
    public BaseEditorPage(EditorAppContext context, EditorPageHost util) {
        this.editorContext = null;
        this.previewView = null;
        this.appContext = null;
        this.videoEditor = null;
        this.graphicsEngine = null;
        this.filters = null;
        this.loadingDialog = null;
        this.loaded = false;
        this.running = false;
        this.released = false;
        this.isCut = false;
        this.editorContext = context;
        // pageController is inherited from BasePage; it pushes the music picker and pops or closes
        // this page.
        this.pageController = util;
        this.appContext = this.editorContext.context;
    }
    
    /**
     * initPreviewView 初始化预览视图
     */
    private void initPreviewView() {
        // Edit type 2 marks a cut: it enables the filter button and panel in the view and makes
        // onSurfaceAvailable reset the level to 0.
        this.isCut = (this.editorContext.editData.type == 2);
        this.previewView = new EditorPreviewView(this.editorContext.context, this, this.isCut);
    }
    
    /**
     * drawWatermarkBitmap 绘制带用户昵称的水印图片
     */
    private Bitmap drawWatermarkBitmap(AccountInfo accountInfo) {
        // The watermark bitmap is as large as the source video frame, so the logo and nickname
        // land at the frame's bottom-right corner.
        int watermarkWidth = this.editorContext.editData.sourceMedia.size.width;
        int watermarkHeight = this.editorContext.editData.sourceMedia.size.height;
        Map<String, Object> data = new HashMap<>();
        data.put("name", accountInfo.nickName);
        Bitmap nickNameBitmap = QBUtils.syncDrawBitmap(watermarkWidth, watermarkHeight, data, new QBUtils.QBDrawer() {
            @Override
            public void onDrawBitmap(int width, int height, Map<String, Object> map, Canvas canvas, Paint paint) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Keeps the decoded logo at its pixel size instead of scaling it by screen
                // density.
                options.inScaled = false;
                Bitmap partBitmap = BitmapFactory.decodeResource(BaseEditorPage.this.appContext.getResources(), DrawableRes2.watermarkLogo, options);
                String nickName = (String)map.get("name");
                nickName = "@" + nickName;
                // The logo is drawn at half its decoded size; the integer division happens before
                // the cast, so a 201x81 logo draws at 100x40.
                float picWidth = (float)(partBitmap.getWidth() / 2);
                float picHeight = (float)(partBitmap.getHeight() / 2);
                float textWidth = QBUtils.getTextWidth(nickName, 20f);
                // Right-aligns the block 15px from the right edge using whichever is wider, logo
                // or text. Example: width 720, logo half-width 100, text width 90 gives left
                // 720-15-100 = 605; height 1280 and half-height 40 give top 1280-15-40-20 = 1205,
                // leaving 20px below the logo for the 20px text line.
                float left = (float)width - 15f - Math.max(picWidth, textWidth);
                float top = (float)height - 15f - picHeight - 20f;
                paint.setColor(Color.WHITE);
                paint.setAlpha(220);
                paint.setAntiAlias(true);
                Rect srcRect = new Rect(0, 0, partBitmap.getWidth(), partBitmap.getHeight());
                RectF dstRect = new RectF(left, top, left + picWidth, top + picHeight);
                canvas.drawBitmap(partBitmap, srcRect, dstRect, paint);
                paint.setTextSize(20f);
                // The text baseline sits 15px below the logo's bottom edge, indented 7px; in the
                // example above it is drawn at (612, 1260).
                canvas.drawText(nickName, left + 7f, top + picHeight + (20f - 5f), paint);
            }
        });
        return nickNameBitmap;
    }
    
    private void setupFilters(GraphicsEngine engine) {
        this.graphicsEngine = engine;
        if (this.graphicsEngine != null) {
            // One FilterInfo per engine filter, so filters[i].index equals i and matches the
            // position that applyFilter and getFilterLogo pass back to the engine.
            int count = this.graphicsEngine.getFilterCount();
            this.filters = new MediaInfo[count];
            for (int i = 0; i < count; i++) {
                this.filters[i] = new FilterInfo();
                this.filters[i].index = i;
                this.filters[i].type = this.graphicsEngine.getFilterID(i);
                this.filters[i].title = this.graphicsEngine.getFilterName(i);
            }
            // Only reached when an engine exists; with no engine the filter array stays null and
            // the view gets no filters.
            this.previewView.setFilters(this.filters);
        }
    }
    
    public void openMusicPicker() {
        // The picker gets this page as its listener, so the chosen track comes back through
        // onMusicSelected.
        MusicPickerPage page = (MusicPickerPage) PageFactory.createPage("qb://videorecord/musicpicker", this.editorContext, this.pageController);
        page.setOnMusicSelectedListener(this);
        this.pageController.pushPage(page);
    }
    
    public void onMusicButtonClick() {
        // Refresh editData from the editor first so music chosen during this session picks the
        // path. Before the preview is ready, editData itself holds the music chosen so far.
        if (this.videoEditor != null) {
            this.editorContext.editData = this.videoEditor.getEditData();
        }
        if (this.editorContext.editData.music != null) {
            this.previewView.showMusicActionDialog();
        }
        else {
            this.openMusicPicker();
        }
    }
    
    public void removeMusic() {
        // Passing null takes the clear branch of onMusicSelected: the editor or editData loses its
        // music and the button shows the unselected icon.
        this.onMusicSelected((MusicInfo)null);
    }
    
    @Override
    public void onComposeStart() {
    }
    
    public void showFilterPanel() {
        this.previewView.showFilterPanel();
    }
    
    @Override
    public Bitmap getFilterLogo(MediaInfo filter) {
        // Returns null while no engine has been set, which is the case before the surface is
        // available.
        return (this.graphicsEngine != null) ? ((Bitmap)this.graphicsEngine.getFilterLogo(filter.index)) : null;
    }
    
    @Override
    public void onCreate() {
        this.initPreviewView();
    }
    
    @Override
    public void onPlayProgress(float progress) {
    }
    
    public void setProgress(int progress) {
        if (this.videoEditor != null) {
            this.videoEditor.setLevel(progress);
        }
    }
    
    @Override
    public void onPlayStateChanged(int tag_id) {
    }
    
    /**
     * Called from the view once its texture surface exists; this is the only place the editor is
     * created. Engine and filters come first, so the view's panel has its filters before the
     * editor is prepared with the same engine.
     */
    public void onSurfaceAvailable(SurfaceTexture texture, int width, int height) {
        GraphicsEngine ge = GraphicsEngine.getInstance();
        this.setupFilters(ge);
        (this.videoEditor = new VideoEditor(this.editorContext.context)).setSurfaceTexture(texture);
        this.videoEditor.setPreviewSize(new QBSize(width, height));
        this.videoEditor.prepare(ge, this.editorContext.editData, this);
        if (this.isCut) {
            this.videoEditor.setLevel(0);
        }
        // Replays the music already in editData through onMusicSelected; now that videoEditor
        // exists, this hands it to the editor and sets the button icon to match.
        if (this.editorContext.editData != null) {
            this.onMusicSelected(this.editorContext.editData.music);
        }
    }
    
    @Override
    public void onMusicSelected(MusicInfo musicFile) {
        // Keeps the editor's music and the button icon in step. Before the preview is ready the
        // choice waits in editData, which onSurfaceAvailable hands to the editor.
        if (musicFile == null) {
            this.setEditorMusic((MusicInfo)null);
            this.previewView.setMusicSelected(false);
        }
        else {
            this.setEditorMusic(musicFile);
            this.previewView.setMusicSelected(true);
        }
    }
    
    private void setEditorMusic(MusicInfo music) {
        if (this.videoEditor != null) {
            this.videoEditor.setMusic(music);
        } else {
            this.editorContext.editData.music = music;
        }
    }
    
    @Override
    public void onComposeUpdate(ComposeTask go) {
    }
    
    @Override
    public void onError(String error) {
        // Closes any loading dialog before the failure toast, so the dialog does not stay up after
        // a failed compose.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        MttToaster.show(ResourceUtils.getString(StringRes.composeFailed), 1);
    }
    
    @Override
    public void onComposeProgress(float progress) {
    }
    
    public void applyFilter(int index) {
        if (this.videoEditor != null) {
            this.videoEditor.setFilter(this.filters[index]);
        }
    }
    
    @Override
    public void onComposeFinish(final ComposeTask go) {
        // A null task passes a null path; onLoadingFinished ignores the path and only closes the
        // dialog.
        this.onLoadingFinished(go != null ? go.outputPath : null);
    }
    
    /** The export is over (written, saved or cancelled): the loading dialog closes. */
    @Override
    public void onLoadingFinished(String path) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
    
    @Override
    public View getContentView() {
        return this.previewView.getView();
    }
    
    @Override
    public void onDestroy() {
        this.released = true;
        if (this.videoEditor != null) {
            // Stopping with true and dropping the reference turns later lifecycle calls such as
            // onPause into no-ops.
            this.videoEditor.stop(true);
            this.videoEditor = null;
        }
    }
    
    @Override
    public void onStop() {
        // Stop and start map onto pause and resume, as do hidden and shown, so all four only pause
        // or play the editor.
        this.onPause();
    }
    
    @Override
    public void onStart() {
        this.onResume();
    }
    
    @Override
    public void onResume() {
        if (this.videoEditor != null) {
            this.videoEditor.play();
        }
    }
    
    @Override
    public void onPause() {
        if (this.videoEditor != null) {
            this.videoEditor.pause();
        }
    }
    
    @Override
    public void onShown() {
        this.onResume();
    }
    
    @Override
    public void onHidden() {
        this.onPause();
    }
    
    public void startEditing() {
    }
    
    @Override
    public void onPrepared() {
        if (this.videoEditor != null) {
            this.videoEditor.play();
        }
    }
    
    @Override
    public void onDestroyView() {
        if (this.previewView != null) {
            this.previewView.releasePlayer();
        }
    }
    
    @Override
    public void onPlayStart() {
    }
    
    @Override
    public void onPlayPause() {
    }
    
    @Override
    public void onPlayStop() {
    }
    
    @Override
    public void onPlayComplete() {
        if (this.videoEditor != null) {
            // Seeking to the start and playing again makes the preview loop while the page is
            // open.
            this.videoEditor.seekTo(0.0f);
            this.videoEditor.play();
        }
    }
    
    @Override
    public void onLoadStart() {
        // Replaces any dialog still showing, so only one loading dialog is open at a time.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        this.loadingDialog = new LoadingDialog(this.editorContext.context);
        this.loadingDialog.setMessage(ResourceUtils.getString(StringRes.loadingText));
        this.loadingDialog.show();
    }
    
    public void onBackClick() {
        // For a cut, the clip list in editData is emptied before the page is popped.
        if (this.editorContext.editData.type == 2) {
            this.editorContext.editData.clips.clear();
        }
        this.pageController.popPage(this);
    }
    
    public void onWatermarkClick() {
        // The watermark is applied only when a user is logged in and the editor exists; otherwise
        // the click does nothing. The bitmap is drawn by drawWatermarkBitmap from the account's
        // nickname.
        IAccountService pm = QBContext.getInstance().getService(IAccountService.class);
        AccountInfo accountInfo = pm.getCurrentUserInfo();
        if (accountInfo != null && accountInfo.isLogined() && this.videoEditor != null) {
            Bitmap nickNameBitmap = this.drawWatermarkBitmap(accountInfo);
            this.videoEditor.setWatermark(nickNameBitmap);
        }
    }
}
