/*
 * Runs one window in two modes, chosen in startBusiness from its arguments: a story player for one
 * album, or an album list with a preview card. In story mode a main-thread handler drives the tick
 * runnable, which draws one frame about every 16 ms while playing is true; play, replay, onStop
 * and onDestroy start or cancel it, and the texture listener restarts playback once a surface
 * exists. Edits and theme changes come back through onEdited and setPanelVisible into replay. In
 * list mode StoryManager callbacks refresh the card, and showBars mirrors the file business' bar
 * config into views above and below the list; later methods tell the modes apart by whether
 * albumCard is set.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.data.FilePageParam;
import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowConfig;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.browser.file.export.FileManagerBusiness;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.story.animation.FramePlayer;
import com.tencent.mtt.external.story.animation.StoryPlayer;
import com.tencent.mtt.external.story.animation.ThemeRegistry;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryAlbum;
import com.tencent.mtt.external.story.model.StoryManager;
import com.tencent.mtt.external.story.model.StoryModel;
import com.tencent.mtt.external.story.model.StoryScheduler;
import com.tencent.mtt.external.story.share.StoryController;
import com.tencent.mtt.external.story.ui.album.AlbumListPage;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The story album window ("function/storyalbum"): plays the album's pictures with the theme's
 * animation and runs the share flows. Arguments: "album" (StoryAlbum) and "album_img_list" for a new
 * album (album_edit_type 1), or "album_id" for a stored one (album_edit_type 0). With neither it is
 * the album list: the newest album of the phone's pictures on the album card, and all of them on the
 * album list page (its bars, normal or in edit mode, above and below it); a tap on either opens the
 * album. A stored album's title and cover edits are kept. The story is drawn on a TextureView: once its surface texture is there,
 * the player draws into it and plays from the start. The processing flow saves the story as a picture
 * card of its cover and title under files/story (there is no video encoder here). At the bottom, the
 * action bar (option: theme panel, first: edit title and cover, second: share, third: play again) and
 * the share bar.
 */
public class StoryPage implements FunctionWindow, StoryController.StoryHost, StoryController.ControllerListener,
        StoryHost, StoryHost.HostListener, StoryEditPage.EditListener, StoryManager.StoryAlbumsListener,
        StoryManager.StoryStateListener {

    /** Told how the story processing goes. */
    public interface ProgressListener {
        /**
         * Called first in each run, before any decoding.
         */
        void onStart();

        /**
         * Given 50 once the card is drawn and 100 once it is written.
         */
        void onProgress(int progress);

        /**
         * Gets the saved file path, or null when nothing was saved; it is the last call of every
         * run.
         */
        void onResult(String path);

        /**
         * Comes just before onResult(null) when no cover decodes or the file cannot be written.
         */
        void onFail();
    }

    private final Context context;
    private final FunctionWindowHost host;
    /**
     * Bound to the main looper so ticks and the posted album-card update run on the UI thread
     * whatever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QBFrameLayout frame;
    private StoryController controller;
    private StoryPlayer player;
    private StoryAlbum album;
    /**
     * Starts empty so getThumbnailPath works in list mode; in story mode it becomes the album's
     * own list, shared and not copied.
     */
    private ArrayList<ImageFileInfo> images = new ArrayList<>();
    private ProgressListener progressListener;
    /**
     * Gate for the tick loop: clearing it makes an already posted tick return without drawing or
     * reposting.
     */
    private boolean playing;
    private StoryModel model;
    /**
     * The theme last applied to the player, starting at 0 like the player's template;
     * setPanelVisible compares the model's theme with it to spot a new choice.
     */
    private int themeId;
    private StoryActionBar actionBar;
    private StoryPanelController panelController;
    private StoryEditPage editPage;
    /**
     * Set only in list mode; onStart and onDestroy use it as the sign that this window is the
     * album list.
     */
    private StoryAlbumCard albumCard;
    private AlbumListPage albumList;
    private FileManagerBusiness business;
    private FrameLayout topBar;
    private FrameLayout bottomBar;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || player == null) {
                return;
            }
            player.drawFrame(true);
            // Checked after drawing, so the frame drawn when the time first passes the duration is
            // the last one.
            if (player.getCurrentTime() <= player.getDuration()) {
                // Roughly 60 frames a second; the delay counts from the end of this frame's draw,
                // so a slow draw lowers the rate.
                handler.postDelayed(this, 16);
            } else {
                // The runnable is not posted again; play() or replay() is needed to restart.
                playing = false;
            }
        }
    };

    public StoryPage(Context context, FunctionWindowHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void startBusiness() {
        // Missing arguments become an empty bundle, which leads to list mode below.
        Bundle args = host.getArguments() != null ? host.getArguments() : new Bundle();
        // Lets the bundle unparcel the album and image entries with this app's class loader
        // instead of the framework's.
        args.setClassLoader(StoryAlbum.class.getClassLoader());
        album = args.getParcelable("album");
        ArrayList<ImageFileInfo> list = args.getParcelableArrayList("album_img_list");
        // A parcelled album wins over an id; the id is looked up only when no album came along.
        if (album == null && args.containsKey("album_id")) {
            album = StoryManager.getInstance().getAlbum(args.getInt("album_id"));
        }
        frame = new QBFrameLayout(context);
        frame.setBackgroundColor(Color.BLACK);
        host.setContentView(frame);
        // Neither an album nor an image list: the window becomes the album list and none of the
        // player, controller or model fields are set.
        if (album == null && list == null) {
            showAlbums(args);
            return;
        }
        if (album == null) {
            album = new StoryAlbum(1);
        }
        // A passed image list replaces the album's images in place, so a stored album opened with
        // a list plays that list.
        if (list != null) {
            album.images.clear();
            album.images.addAll(list);
        }
        // Shares the album's list, so changes to album.images are seen by replay and
        // getThumbnailPath.
        images = album.images;
        model = new StoryModel(album);
        TextureView storyView = new TextureView(context);
        storyView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Only now is there a surface to draw into; the player gets the view's real size
                // in place of the display size set below, and the story restarts from its
                // beginning.
                player.setSurfaceTexture(texture);
                player.setSize(width, height);
                replay();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Stops the tick loop before the texture goes; returning true lets the TextureView
                // release the texture itself.
                onStop(false);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        frame.addView(storyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This page serves both as the controller's host and as its listener.
        controller = new StoryController(context, frame, this, this);

        LinearLayout bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        actionBar = new StoryActionBar(context, new StoryActionBar.ActionListener() {
            @Override
            public void onOptionClick() {
                // The panel is built on first use and only shown again afterwards; either way the
                // action bar is hidden through setPanelVisible(true).
                if (panelController == null) {
                    panelController = new StoryPanelController(context, StoryPage.this, StoryPage.this, frame);
                    panelController.setStoryModel(model);
                    panelController.show();
                } else {
                    panelController.setVisible(true, false);
                }
                setPanelVisible(true);
            }

            @Override
            public void onFirstClick() {
                edit();
            }

            @Override
            public void onSecondClick() {
                // Opens the default share flow, the same as share() does for a platform other than
                // 8 or 2.
                controller.showDefault();
            }

            @Override
            public void onThirdClick() {
                replay();
            }
        });
        bars.addView(actionBar);
        bars.addView(new StoryShareBar(context, new StoryShareBar.ShareListener() {
            @Override
            public void onShare(int platform) {
                share(platform);
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the story view, so the bars draw over its bottom part.
        frame.addView(bars, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Starts on template 0, matching themeId's initial 0, at the full display size until the
        // texture reports its own.
        player = new FramePlayer(ThemeRegistry.getTemplate(0));
        // Each side is clamped to at least 1 pixel.
        int width = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
        int height = Math.max(1, context.getResources().getDisplayMetrics().heightPixels);
        player.setSize(width, height);
        player.setText(album.title);
        player.init(images);
        // Starts ticking before any surface exists; once the texture arrives the story is rebuilt
        // and played from the start.
        play();
    }

    /** Plays the story from its start. */
    public void play() {
        // Plays only when a player exists and has animations; otherwise playing stays false and no
        // tick is posted.
        playing = player != null && player.hasAnimations();
        // Removing first keeps at most one tick chain alive, even when play is called while
        // already playing.
        handler.removeCallbacks(tick);
        if (playing) {
            handler.post(tick);
        }
    }

    /** Builds the story again (title, theme) and plays it from its start. */
    private void replay() {
        // The title is set again because onEdited may have changed it.
        player.setText(album.title);
        player.reset(images, false);
        play();
    }

    /** Opens the edit page of the title and the cover picture. */
    public void edit() {
        // Built and added on the first open; later opens reuse the same page and call reset on it.
        if (editPage == null) {
            editPage = new StoryEditPage(context, this, model, this);
            frame.addView(editPage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        editPage.reset();
    }

    /** The theme panel shows over the action bar; once hidden, a newly chosen theme plays. */
    @Override
    public void setPanelVisible(boolean visible) {
        actionBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        // Replays only when the panel closes with a theme other than the one last applied; closing
        // without a change leaves playback running.
        if (!visible && model.getThemeId() != themeId) {
            themeId = model.getThemeId();
            player.setTheme(themeId);
            replay();
        }
    }

    /** The edit page is done: it closes. */
    @Override
    public void onPageChanged(View page, boolean done) {
        // The keyboard is closed first; the page is only hidden, not removed, so edit() can reuse
        // it.
        editPage.hideKeyboard();
        page.setVisibility(View.GONE);
    }

    @Override
    public void onEdited() {
        // Only an album with a positive id is written back to StoryManager; any other album is
        // just replayed with its edits.
        if (album.id > 0) {
            StoryManager.getInstance().updateAlbum(album);
        }
        replay();
    }

    /** The album list: the newest album goes on the album card, whose tap opens its story, and all go on the list page. */
    private void showAlbums(Bundle args) {
        albumCard = new StoryAlbumCard(context, new StoryAlbumCard.CardListener() {
            @Override
            public void onAlbumClick(StoryAlbum clicked) {
                // A tap that brings no album does nothing.
                if (clicked == null) {
                    return;
                }
                Bundle extra = new Bundle();
                // Opens a second window of this same URL: its startBusiness finds album_id and
                // loads that album from StoryManager.
                extra.putInt("album_edit_type", 0);
                extra.putInt("album_id", clicked.id);
                QBContext.getInstance().getService(IFrameworkDelegate.class)
                        .doLoad(new UrlRequest("function/storyalbum").setWindowType(2).setExtras(extra));
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        topBar = new FrameLayout(context);
        column.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(albumCard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditableRecyclerView listView = new EditableRecyclerView(context);
        // Height 0 with weight 1 gives the list all the space left between the card and the bottom
        // bar.
        column.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomBar = new FrameLayout(context);
        column.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This page listens for state changes and album loads until onDestroy removes it.
        StoryManager.getInstance().addStateListener(this);
        StoryManager.getInstance().loadAlbums(this);
        // The business holds the edit mode; its host callbacks redraw the bars or close the
        // window.
        business = new FileManagerBusiness(context, new FileManagerBusiness.Host() {
            @Override
            public void onBarsChanged() {
                showBars();
            }

            /** The album list was turned off in the settings: the window showing it closes. */
            @Override
            public void onTabsChanged() {
                host.finish();
            }
        }, false);
        FilePageParam param = new FilePageParam();
        // The window's own arguments are handed on to the list page.
        param.extras = args;
        albumList = new AlbumListPage(listView, business, param);
        albumList.setPageListener(new StoryPageListener() {
            /** With no album left, the card (still showing the last one) goes. */
            @Override
            public void onEmptyStateChanged(boolean empty) {
                if (empty) {
                    albumCard.setVisibility(View.GONE);
                }
            }

            /** The bars follow the edit mode through the file business' host. */
            @Override
            public void onEditModeChanged(boolean editing) {
            }
        });
        listView.setAdapter(albumList);
        // Draws the bars of the starting mode at once, before any mode change is reported.
        showBars();
    }

    /**
     * Shows the list page's bar of the mode it is in: its title in the window's title bar, its left and right text
     * buttons (type 105) or its right view above the list, and its bottom button below it while the bar has one.
     */
    private void showBars() {
        // Edit mode uses the edit config at index 0, otherwise the default config; its title goes
        // to the host's toolbar.
        MenuItem bar = business.isEditMode() ? albumList.getEditConfig(0) : albumList.getDefaultConfig();
        FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
        params.title = bar.title;
        host.setToolbarParams(params);
        // Bars are rebuilt from nothing on each call, so no view of the previous mode stays.
        topBar.removeAllViews();
        // Only type 105 gets a text button built here; on the right, any other type shows the
        // config's own right view when it is marked visible and present.
        if (bar.leftButtonType == 105) {
            topBar.addView(barButton(bar.leftButtonText, true, bar.leftButtonListener),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        if (bar.rightButtonType == 105) {
            topBar.addView(barButton(bar.rightButtonText, true, bar.rightButtonListener),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        } else if (bar.rightViewVisible && bar.rightView != null) {
            topBar.addView(bar.rightView);
        }
        bottomBar.removeAllViews();
        // Hidden entirely when the config has no bottom bar, so it takes no space under the list.
        bottomBar.setVisibility(bar.bottomBarVisible ? View.VISIBLE : View.GONE);
        if (bar.bottomBarVisible) {
            bottomBar.addView(barButton(bar.bottomButtonText, bar.bottomButtonEnabled, bar.bottomButtonListener),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private TextView barButton(String text, boolean enabled, View.OnClickListener listener) {
        TextView button = new TextView(context);
        // 12 dp turned into pixels, so 36 px at a density of 3.0.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        // Top bar buttons are passed true; a disabled bottom button is shown grey and marked
        // disabled.
        button.setTextColor(enabled ? Color.WHITE : Color.GRAY);
        button.setEnabled(enabled);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onAlbumsLoaded(final List<StoryAlbum> albums) {
        // Posted to the main thread because the card is a view and the thread StoryManager calls
        // back on is not fixed here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing changes when the card is gone, no albums came back or the first album
                // has no images; the card keeps what it showed.
                if (albumCard == null || albums.isEmpty() || albums.get(0).images.isEmpty()) {
                    return;
                }
                StoryAlbum newest = albums.get(0);
                Bitmap[] thumbnails = new Bitmap[3];
                // Three thumbnails cycle through the first album's images: with 2 images the
                // indices are 0, 1, 0; with one image all three are the same picture.
                for (int i = 0; i < thumbnails.length; i++) {
                    thumbnails[i] = StoryScheduler.decodeBitmap(240f, 240f, newest.images.get(i % newest.images.size()).path);
                }
                albumCard.bind(newest, newest.title, thumbnails);
                albumCard.startPlayback();
            }
        });
    }

    @Override
    public void onAlbumChanged(StoryAlbum changed) {
    }

    /** Album making went on or the albums changed: the list loads them again. */
    @Override
    public void onStateChanged(StoryManager.StoryState state) {
        // Any state change reloads all albums, which brings onAlbumsLoaded back to refresh the
        // card.
        StoryManager.getInstance().loadAlbums(this);
    }

    @Override
    public void onUnchanged() {
    }

    @Override
    public void onReset() {
    }

    public StoryPlayer getPlayer() {
        return player;
    }

    public StoryController getController() {
        return controller;
    }

    /** platform 8 QQ, 2 WeChat: the story goes straight to that app; others go through the full share flow. */
    public void share(int platform) {
        if (platform == 8) {
            controller.showQqShareFlow();
        } else if (platform == 2) {
            controller.showWeChatShareFlow();
        } else {
            controller.showDefault();
        }
    }

    @Override
    public String getTitle() {
        // Never null, so callers such as startFlow can test isEmpty directly.
        return album != null && album.title != null ? album.title : "";
    }

    @Override
    public float getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void finishPage() {
        host.finish();
    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    public String getThumbnailPath() {
        // The cover path first, then the first image's path, then null when there are neither.
        return album != null && album.coverPath != null ? album.coverPath : (images.isEmpty() ? null : images.get(0).path);
    }

    @Override
    public void setUpdateListener(ProgressListener listener) {
        progressListener = listener;
    }

    /** Saves the story card (cover picture with the title) and reports its path. */
    @Override
    public void startFlow() {
        // Read once so one run reports to a single listener even if another is set meanwhile.
        final ProgressListener listener = progressListener;
        if (listener != null) {
            listener.onStart();
        }
        String cover = getThumbnailPath();
        // A null path or a failed decode ends the run with onFail then onResult(null).
        Bitmap picture = cover == null ? null : StoryScheduler.decodeBitmap(1080f, 1920f, cover);
        if (picture == null) {
            if (listener != null) {
                listener.onFail();
                listener.onResult(null);
            }
            return;
        }
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap card = picture.copy(Bitmap.Config.ARGB_8888, true);
        String title = getTitle();
        if (!title.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text is one twelfth of the width, so 90 px on a 1080 px wide card, centred and set
            // one text size above the bottom edge.
            paint.setTextSize(card.getWidth() / 12f);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(card).drawText(title, card.getWidth() / 2f, card.getHeight() - paint.getTextSize(), paint);
        }
        if (listener != null) {
            listener.onProgress(50);
        }
        File dir = new File(context.getFilesDir(), "story");
        // Named by the album's creation time, so saving the same album again overwrites its
        // earlier card.
        File out = new File(dir, "story_" + album.createTime.getTime() + ".jpg");
        String result = null;
        // Writes only when the directory exists or can be made; otherwise result stays null and
        // the run fails.
        if (dir.isDirectory() || dir.mkdirs()) {
            try (FileOutputStream stream = new FileOutputStream(out)) {
                card.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                result = out.getPath();
                // The saved path is also kept in a static field of StoryScheduler for other code
                // to read.
                StoryScheduler.savedStoryPath = result;
            } catch (IOException e) {
                result = null;
            }
        }
        if (listener != null) {
            if (result == null) {
                listener.onFail();
            } else {
                listener.onProgress(100);
            }
            listener.onResult(result);
        }
    }

    @Override
    public void onResult(String segResPath) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
        // Dismissing the controller closes the whole window.
        host.finish();
    }

    /** The album list in front again (a story closed over it): it loads the albums again. */
    @Override
    public void onStart(boolean fromResume) {
        // List mode only: reloads the albums and passes state 0 to the list page.
        if (albumCard != null) {
            StoryManager.getInstance().loadAlbums(this);
            albumList.onPageStateChanged((byte) 0);
        }
    }

    @Override
    public void onStop(boolean fromResume) {
        // Stops ticking; play() or replay() must run to start again.
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, Intent data) {
        if (albumList != null) {
            albumList.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getWindowId() {
        return "function/storyalbum";
    }

    @Override
    public boolean onBackPressed(int fromEvent) {
        // The controller gets the first chance at Back; in list mode there is no controller and
        // false is returned.
        return controller != null && controller.canHandleBack();
    }

    @Override
    public void onDestroy() {
        playing = false;
        handler.removeCallbacks(tick);
        // List mode tears down its own parts and returns before the story branch, which uses the
        // controller that only story mode creates.
        if (albumCard != null) {
            StoryManager.getInstance().removeListener(this);
            albumList.destroy();
            albumCard.release();
            albumCard = null;
            return;
        }
        // Story mode: the controller is shown null before the player is stopped and released.
        controller.show(null);
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public int getSystemBarColor() {
        return Color.BLACK;
    }
}
