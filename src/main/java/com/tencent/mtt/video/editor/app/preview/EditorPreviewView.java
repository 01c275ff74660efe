/*
 * Builds the full-screen preview layout: a texture view that plays the video, a back icon and a
 * title at the top, a confirm button, and music, filter and save buttons along the bottom. Each
 * clickable child gets a numeric id, and onClick maps that id to a call on the owning
 * BaseEditorPage. That page also receives the texture surface and any filter or level changes. The
 * filter button and panel exist only when the view is built for a cut, and the music and filter
 * dialogs hide the bottom buttons while open and bring them back on dismiss.
 */
package com.tencent.mtt.video.editor.app.preview;

import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.base.dialog.ContentDialog;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.qbgl.view.IPreviewTextureListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.video.editor.app.ui.FilterPanel;
import com.tencent.mtt.video.editor.app.ui.MusicActionDialog;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;
import com.tencent.mtt.video.editor.model.MediaInfo;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class EditorPreviewView extends FrameLayout implements View.OnClickListener, FilterPanel.OnFilterChangeListener, IPreviewTextureListener {

    /**
     * The page that all user actions are forwarded to, set once in the constructor.
     */
    private BaseEditorPage pageListener;
    /**
     * Set from the page's cut flag; decides whether the filter button is shown and the filter
     * panel built.
     */
    private boolean filterEnabled;

    private PreviewTextureView player;
    private QBTextView titleView;
    private QBImageView previewImage;
    private QBTextView previewLabel;

    private QBImageTextView musicButton;
    private QBImageTextView filterButton;
    private QBImageTextView saveButton;
    /**
     * Built lazily by ensureFilterPanel; the same instance is moved into each filter dialog.
     */
    private FilterPanel filterPanel;

    public EditorPreviewView(Context context, BaseEditorPage listener, boolean isCut) {
        super(context);
        pageListener = null;
        player = null;
        titleView = null;
        previewImage = null;
        previewLabel = null;
        musicButton = null;
        filterButton = null;
        saveButton = null;
        pageListener = listener;
        filterEnabled = isCut;
        initViews();
    }

    /**
     * initViews 初始化视频预览界面
     */
    private void initViews() {
        // Opaque black behind the video.
        setBackgroundColor(Color.BLACK);
        // The texture view fills the frame and is added first, so the controls added after it draw
        // on top.
        player = new PreviewTextureView(getContext(), false);
        // Registering this view as listener is what leads to onSurfaceTextureAvailable, and so to
        // the page creating its editor.
        player.setTextureViewListener(this);
        FrameLayout.LayoutParams pam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(player, pam);
        previewImage = new QBImageView(getContext());
        // These ids are the keys of the switch in onClick: 1 back, 3 filter, 4 music, 5 confirm, 6
        // save; changing one here means changing it there too.
        previewImage.setId(1);
        previewImage.setImageNormalPressIds(DrawableRes2.backIcon, 0, 0, ColorRes2.iconMaskColor);
        previewImage.setOnClickListener(this);
        FrameLayout.LayoutParams pams = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), ResourceUtils.dip2px(48));
        pams.gravity = Gravity.TOP | Gravity.LEFT;
        pams.leftMargin = ResourceUtils.dip2px(4);
        pams.topMargin = ResourceUtils.dip2px(6);
        addView(previewImage, pams);
        previewLabel = new QBTextView(getContext());
        previewLabel.setTextColorNormalIds(ColorRes2.titleTextColor);
        previewLabel.setTextSizePx(ResourceUtils.dip2px(20));
        previewLabel.setGravity(Gravity.CENTER);
        // The label is static text with no click listener, so it takes no id.
        previewLabel.setText("预览");
        FrameLayout.LayoutParams pams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pams2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pams2.topMargin = ResourceUtils.dip2px(16);
        addView(previewLabel, pams2);
        titleView = new QBTextView(getContext());
        titleView.setId(5);
        titleView.setText(CommonStringRes.confirm);
        titleView.setTextColor(Color.WHITE);
        titleView.setOnClickListener(this);
        titleView.setBackgroundNormalIds(DrawableRes2.confirmButtonBg, 0);
        titleView.setTextSizePx(ResourceUtils.dip2px(14));
        titleView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams pams3 = new FrameLayout.LayoutParams(ResourceUtils.dip2px(64), ResourceUtils.dip2px(28));
        pams3.gravity = Gravity.TOP | Gravity.RIGHT;
        pams3.topMargin = ResourceUtils.dip2px(16);
        pams3.rightMargin = ResourceUtils.dip2px(16);
        addView(titleView, pams3);
        musicButton = new QBImageTextView(getContext(), 3);
        musicButton.setId(4);
        musicButton.setIconIds(DrawableRes2.musicIcon, 0, 0, ColorRes2.iconMaskColor);
        musicButton.setOnClickListener(this);
        musicButton.setIconSize(ResourceUtils.dip2px(32), ResourceUtils.dip2px(32));
        musicButton.setLabelSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
        musicButton.setLabel("音乐");
        musicButton.setLabelMargin(ResourceUtils.dip2px(2));
        // Bottom row: three 48dp-wide buttons pinned left, centre and right, each 20dp above the
        // bottom edge.
        FrameLayout.LayoutParams pams4 = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), FrameLayout.LayoutParams.WRAP_CONTENT);
        pams4.gravity = Gravity.BOTTOM | Gravity.LEFT;
        pams4.leftMargin = ResourceUtils.dip2px(12);
        pams4.bottomMargin = ResourceUtils.dip2px(20);
        addView(musicButton, pams4);
        filterButton = new QBImageTextView(getContext(), 3);
        filterButton.setId(3);
        filterButton.setIconIds(DrawableRes2.filterIcon, 0, 0, ColorRes2.iconMaskColor);
        filterButton.setOnClickListener(this);
        filterButton.setIconSize(ResourceUtils.dip2px(32), ResourceUtils.dip2px(32));
        filterButton.setLabelSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
        filterButton.setLabel("滤镜");
        filterButton.setLabelMargin(ResourceUtils.dip2px(2));
        FrameLayout.LayoutParams pams5 = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), FrameLayout.LayoutParams.WRAP_CONTENT);
        pams5.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pams5.bottomMargin = ResourceUtils.dip2px(20);
        addView(filterButton, pams5);
        // Outside a cut the filter button is removed from the layout entirely (GONE), and no panel
        // is built here.
        if (!filterEnabled) {
            filterButton.setVisibility(View.GONE);
        } else {
            ensureFilterPanel();
        }

        saveButton = new QBImageTextView(getContext(), 3);
        saveButton.setId(6);
        saveButton.setIconIds(DrawableRes2.saveIcon, 0, 0, ColorRes2.iconMaskColor);
        saveButton.setOnClickListener(this);
        saveButton.setIconSize(ResourceUtils.dip2px(32), ResourceUtils.dip2px(32));
        saveButton.setLabelSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
        saveButton.setLabel("保存");
        saveButton.setLabelMargin(ResourceUtils.dip2px(2));
        FrameLayout.LayoutParams pams6 = new FrameLayout.LayoutParams(ResourceUtils.dip2px(48), FrameLayout.LayoutParams.WRAP_CONTENT);
        pams6.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        pams6.rightMargin = ResourceUtils.dip2px(12);
        pams6.bottomMargin = ResourceUtils.dip2px(20);
        addView(saveButton, pams6);
        // Reports a statistics action each time the view is built.
        StatManager.getInstance().reportAction("AWSP091");
    }

    private void ensureFilterPanel() {
        // Creates the panel once, with the page as its source and this view as its change
        // listener; later calls reuse it.
        if (filterPanel == null) {
            filterPanel = new FilterPanel(getContext(), pageListener, 0);
            filterPanel.setListener(this);
        }
    }

    public View getView() {
        return this;
    }

    @Override
    public void onProgressChanged(int progeress) {
        // Level changes from the texture view go to the page, which passes them on only once the
        // editor exists.
        pageListener.setProgress(progeress);
    }

    @Override
    public void onFilterChanged(int oldIndex, int newIndex) {
        // Picking the filter that is already active triggers nothing.
        if (oldIndex != newIndex) {
            pageListener.applyFilter(newIndex);
        }
    }

    public void setMusicSelected(boolean enabled) {
        if (enabled) {
            // The icon shows whether music is selected; the page calls this whenever music is set
            // or cleared.
            musicButton.setIconIds(DrawableRes2.musicSelectedIcon, 0, 0, ColorRes2.iconMaskColor);
        } else {
            musicButton.setIconIds(DrawableRes2.musicIcon, 0, 0, ColorRes2.iconMaskColor);
        }
    }

    public void setFilters(MediaInfo[] filters) {
        // When filters are disabled the list is dropped and no panel is created.
        if (filterEnabled) {
            ensureFilterPanel();
            filterPanel.setFilters(filters);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    public void showFilterPanel() {
        ensureFilterPanel();
        ContentDialog dialog = new ContentDialog(getContext());
        dialog.enableDefaultAnimation(false);
        // A view can have only one parent, so the panel is detached from any earlier dialog before
        // being added to this one; the dismiss listener detaches it again so the next dialog can
        // take it.
        if (filterPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) filterPanel.getParent()).removeView(filterPanel);
        }
        dialog.addContent(filterPanel);
        dialog.getWindow().clearFlags(2);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (filterPanel.getParent() instanceof ViewGroup) {
                    ((ViewGroup) filterPanel.getParent()).removeView(filterPanel);
                }
                musicButton.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
        // The buttons are hidden after show and restored in the dismiss listener, so they stay
        // hidden exactly while the panel is up.
        musicButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }

    public void showMusicActionDialog() {
        final MusicActionDialog dialog = new MusicActionDialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                musicButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // The filter button is restored only when filters are enabled, keeping it hidden
                // outside a cut.
                if (filterEnabled) {
                    filterButton.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setCallback(new MusicActionDialog.OnActionListener() {

            @Override
            public void onReplace() {
                StatManager.getInstance().reportAction("AWSP069");
                // Replace opens the picker; the new track arrives through the page's
                // onMusicSelected.
                pageListener.openMusicPicker();
                dialog.dismiss();
            }

            @Override
            public void onRemove() {
                StatManager.getInstance().reportAction("AWSP070");
                // Remove clears the music through the page, which also resets the button icon.
                pageListener.removeMusic();
                dialog.dismiss();
            }
        });
        dialog.show();
        musicButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The ids are those set in initViews; the save button (6) calls the page's
        // onWatermarkClick, and the confirm button (5) calls startEditing, whose behaviour the
        // page subclass decides.
        switch (view.getId()) {
            case 1: {
                pageListener.onBackClick();
                break;
            }
            case 3: {
                pageListener.showFilterPanel();
                break;
            }
            case 4: {
                StatManager.getInstance().reportAction("AWSP079");
                pageListener.onMusicButtonClick();
                break;
            }
            case 5: {
                StatManager.getInstance().reportAction("AWSP080");
                pageListener.startEditing();
                break;
            }
            case 6: {
                StatManager.getInstance().reportAction("AWSP092");
                pageListener.onWatermarkClick();
                break;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // This triggers the page's onSurfaceAvailable, where the editor and the filters are
        // created.
        pageListener.onSurfaceAvailable(st, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {
    }
}
