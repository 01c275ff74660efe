/*
 * Activity that shows audio controls over the keyguard, built from an ILockScreenData parcel
 * passed in the intent; without that parcel it finishes at once. On start it sets window flags,
 * registers a receiver for a close broadcast, builds its views in code, attaches itself as a
 * listener to the LockScreenMusicPlayer singleton and binds the data. Later track and state
 * changes arrive through the MusicPlayer callbacks, and button clicks are sent back to that
 * player. Covers load asynchronously; the coverUrl field lets late results for an older URL be
 * dropped. onDestroy unregisters the receiver and detaches the listeners.
 */
package com.tencent.mtt.external.audio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.common.imagecache.QImageManagerBase;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.multiwindow.libblur;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

/**
 * Player controls shown over the lock screen.
 */
public class LockScreenActivity extends QbActivityBase implements View.OnClickListener,
        MusicPlayer.MusicChangeListener, MusicPlayer.PlayerStateListener, Visualizer.UnlockListener {

    /**
     * Pixel sizes, computed once when the class loads.
     */
    static final int coverSize = ResourceUtils.dip2px(200);
    static final int buttonSize = ResourceUtils.dip2px(48);
    static final int topOffsetLargeScreen = ResourceUtils.dip2px(64);
    static final int topOffsetSmallScreen = ResourceUtils.dip2px(100);

    /**
     * Stays null when onCreate finishes early without registering, so unregisterCloseReceiver
     * checks for null.
     */
    private BroadcastReceiver closeReceiver;

    private MusicPlayer musicPlayer;
    private QBImageView coverView;
    private QBTextView titleView;
    private QBTextView subtitleView;
    private QBImageView playPauseButton;
    private QBImageView nextButton;
    private QBImageView prevButton;
    private Visualizer visualizer;
    private QBLinearLayout contentLayout;
    private QBImageTextView progressPanel;
    /**
     * Last known player state; onClick uses it to choose between play and pause.
     */
    private ILockScreenData.PlayState playerState;
    /**
     * screenWidth and screenHeight are set by initViews, and applyBlurredBackground uses their
     * ratio to crop the cover.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * URL of the latest cover request, or an empty string when there is none. Fetch callbacks
     * compare their URL against it to drop stale results.
     */
    private String coverUrl;

    /**
     * Returns null if the extra is missing or reading it throws; onCreate finishes the activity
     * when it gets null.
     */
    private ILockScreenData parseLockScreenData(Intent intent) {
        ILockScreenData ret = null;
        if (intent.hasExtra("key:lock_screen_data")) {
            try {
                ret = intent.getParcelableExtra("key:lock_screen_data");
            } catch (Exception e) {
            }
        }
        return ret;
    }

    // bind the views of this ui element and put them in the correct layout
    // * musicPlayer is get from LockScreenMusicPlayer
    private void bindPlayer() {
        // From API 21 the content is laid out behind transparent status and navigation bars.
        // initViews adds the status bar height to the top margin on these versions to make up for
        // it. Any failure here is ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            try{
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                }

            } catch (Throwable e) {
            }
        }
        // Views are built before this activity registers as a listener, since the callbacks write
        // to the views. bindData needs musicPlayer, so this method must run first.
        initViews();
        musicPlayer = LockScreenMusicPlayer.getInstance();
        musicPlayer.setMusicChangeListener(this);
        musicPlayer.setPlayerStateListener(this);
    }

    /**
     * Crops a centered region that has the screen's aspect ratio, blurs it, darkens it and sets it
     * as the content background. Example with a 1080x1920 screen, ratio 0.5625: a 500x500 bitmap
     * gives a 112x200 clip at x 194, y 150; a 150x100 bitmap has ratio 1.5 above 0.5625, so it
     * gives a 56x100 clip at x 47, y 0.
     */
    private void applyBlurredBackground(Bitmap bitmap) {
        try{
            final int maxClipWidth = 200;
            int clipWidth, clipHeight;
            float ratio = (float) screenWidth / (float) screenHeight;
            float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            // Bitmaps at least 200 px on both sides are cut down to a 200 px high clip, which
            // keeps the blur input small.
            if (bitmap.getWidth() >= maxClipWidth && bitmap.getHeight() >= maxClipWidth) {
                clipWidth = (int) (maxClipWidth * ratio);
                clipHeight =  maxClipWidth;
            } else if (bitmapRatio > ratio) {
                clipHeight = bitmap.getHeight();
                clipWidth = (int) (clipHeight * ratio);
            } else {
                clipWidth = bitmap.getWidth();
                clipHeight = (int) (clipWidth / ratio);
            }
            int x = (bitmap.getWidth() - clipWidth) / 2;
            int y = (bitmap.getHeight() - clipHeight) / 2;
            bitmap = Bitmap.createBitmap(bitmap, x, y, clipWidth, clipHeight);
            if (bitmap != null) {
                // Uses the native blur, radius 36, when its library is loaded; otherwise the
                // result of BitmapUtils.gaussianBlur replaces bitmap.
                if (libblur.getInstance().isLoaded()) {
                    libblur.getInstance().blur(bitmap, 36);
                } else {
                    bitmap = BitmapUtils.gaussianBlur(bitmap);
                }
                if (bitmap != null) {
                    Bitmap blurdBk = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                    Canvas c = new Canvas(blurdBk);
                    c.drawBitmap(bitmap, 0, 0, null);
                    // DST_IN scales the drawn pixels by the source alpha 0x66, about 40 percent,
                    // so the image under the text is darker.
                    c.drawColor(0x66000000, PorterDuff.Mode.DST_IN); //add background for content readability
                    contentLayout.setBackgroundDrawable(new BitmapDrawable(blurdBk));
                }
            }
        } catch (Throwable e) {
        }
    }

    // bind the data from ILockScreenData with the views
    private void bindData(final ILockScreenData data) {
        // Refreshes text, play icon, state, prev and next enabled state, and cover. It runs for
        // the first parcel and for each track change.
        titleView.setText(data.getTitle());
        subtitleView.setText(data.getSubtitle());
        ILockScreenData.PlayState state = data.getState();
        if (state == ILockScreenData.PlayState.PAUSE) {
            playPauseButton.setImageResource(R.drawable.lock_screen_play);
        } else {
            playPauseButton.setImageResource(R.drawable.lock_screen_pause);
        }
        playerState = state;
        prevButton.setEnabled(musicPlayer.hasPrevious());
        nextButton.setEnabled(musicPlayer.hasNext());
        loadCover(data.getCoverUrl());
    }

    // Load the cover from the provided cover url in ILockScreenData.
    // If the provided cover is empty or invalid, load the default one from resources.
    private void loadCover(String coverUrl) {
        // Setting coverUrl to an empty string also makes any request still pending for the
        // previous URL drop its result.
        if (TextUtils.isEmpty(coverUrl)) {
            this.coverUrl = "";
            showDefaultCover();
        } else {
            // The blurred background is rebuilt only when the URL changes. Rebinding the same
            // track, for example after a state change, only sets the cover image again.
            boolean shouldBlur = !coverUrl.equals(this.coverUrl);
            this.coverUrl = coverUrl;
            ImageCacheManager.getInstance().fetchPicture(coverUrl,this, new QImageManagerBase.RequestPicListener() {

                @Override
                public void onRequestFail(Throwable throwable, String url) {
                    // A failure for a URL that is no longer the latest is ignored, so it cannot
                    // replace the newer cover.
                    if (!coverUrl.equals(LockScreenActivity.this.coverUrl)) {
                        return;
                    }
                    showDefaultCover();
                }

                @Override
                public void onRequestSuccess(Bitmap bitmap, String url) {
                    // A success for an older URL, or a null bitmap, changes nothing.
                    if (bitmap != null && coverUrl.equals(LockScreenActivity.this.coverUrl)) {
                        coverView.setImageBitmap(bitmap);
                        if (shouldBlur) {
                            applyBlurredBackground(bitmap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the view tree in code and computes its geometry. Example: screen 1920 px high and
     * 1080 px wide, status bar 72 px, topOffsetLargeScreen 192 px; activityHeight is 1848,
     * topOffset is 462 - 192 = 270, and on API 21+ topMargin is 72 + 270 = 342. Before API 21
     * screenHeight subtracts the status bar a second time.
     */
    private void initViews() {
        int statusBarHeight = AppConfig.getStatusBarHeight();
        int activityHeight = AppConfig.getScreenHeight() - statusBarHeight;
        screenWidth = AppConfig.getScreenWidth();
        screenHeight = Build.VERSION.SDK_INT >= 21 ? activityHeight : activityHeight - statusBarHeight;
        int topOffset = activityHeight / 4 - (screenWidth > 480 ? topOffsetLargeScreen : topOffsetSmallScreen);
        int topMargin = Build.VERSION.SDK_INT >= 21 ? (statusBarHeight + topOffset) : topOffset;

        QBFrameLayout frameLayout = new QBFrameLayout(this);
        setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The visualizer fills the frame under contentLayout, and is handed that layout at the end
        // of this method.
        visualizer = new Visualizer(this);
        frameLayout.addView(visualizer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayout = new QBLinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.bringToFront();
        frameLayout.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = lp2.rightMargin = ResourceUtils.dip2px(40);
        lp2.topMargin = topMargin;
        titleView = new QBTextView(this);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.title_text_size));
        titleView.setTextColorId(R.color.primary_text);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end; the view must be selected for the marquee
        // to scroll.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSelected(true);
        contentLayout.addView(titleView, lp2);

        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = lp2.rightMargin = ResourceUtils.dip2px(70);
        lp2.topMargin = ResourceUtils.dip2px(4);
        subtitleView = new QBTextView(this);
        subtitleView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.subtitle_text_size));
        subtitleView.setTextColorId(R.color.primary_text);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        contentLayout.addView(subtitleView, lp2);

        lp2 = new LinearLayout.LayoutParams(coverSize, coverSize);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.topMargin = ResourceUtils.dip2px(24);
        coverView = new QBImageView(this);
        // The default cover stays visible until loadCover sets a fetched or default bitmap.
        coverView.setImageResId(R.drawable.default_audio_cover);
        coverView.setImageSize(coverSize, coverSize);
        contentLayout.addView(coverView, lp2);

        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ResourceUtils.dip2px(40);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        QBLinearLayout buttonPanel = new QBLinearLayout(this);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonPanel, lp2);

        lp2 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        prevButton = new QBImageView(this);
        prevButton.setImageResId(R.drawable.lock_screen_previous);
        // onClick matches the ids 1024, 1026 and 1025 to previous, play/pause and next.
        prevButton.setId(1024);
        prevButton.setOnClickListener(this);
        buttonPanel.addView(prevButton, lp2);

        lp2 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        lp2.leftMargin = ResourceUtils.dip2px(32);
        playPauseButton = new QBImageView(this);
        playPauseButton.setOnClickListener(this);
        playPauseButton.setId(1026);
        // No image is set here; bindData chooses play or pause from the state.
        buttonPanel.addView(playPauseButton, lp2);

        lp2 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        lp2.leftMargin = ResourceUtils.dip2px(32);
        nextButton = new QBImageView(this);
        nextButton.setImageResId(R.drawable.lock_screen_next);
        nextButton.setOnClickListener(this);
        nextButton.setId(1025);
        buttonPanel.addView(nextButton, lp2);

        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ResourceUtils.dip2px(72);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        progressPanel = new QBImageTextView(this);
        progressPanel.setImageResId(R.drawable.lock_screen_unlock);
        progressPanel.setText(ResourceUtils.getString(R.string.lock_screen_unlock_hint));
        progressPanel.textView.setFontSize(ResourceUtils.dip2px(16));
        progressPanel.setTextColorId(R.color.hint_text);
        contentLayout.addView(progressPanel, lp2);

        visualizer.setContentLayout(contentLayout);
        visualizer.setUnlockListener(this);
    }

    /**
     * The close broadcast finishes the activity with no transition animation.
     */
    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter("audiofm.intent.action.CLOSE_LOCK_SCREEN");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                overridePendingTransition(0, 0);
            }
        };
        registerReceiver(closeReceiver, intentFilter);
    }

    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    /**
     * The default cover is also blurred into the background, so the background matches the cover
     * shown.
     */
    private void showDefaultCover() {
        Bitmap bitmap = ResourceUtils.getBitmap(R.drawable.default_audio_cover);
        coverView.setImageBitmap(bitmap);
        applyBlurredBackground(bitmap);
    }

    /**
     * Disables the exit animation for every finish path that goes through this override.
     */
    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    // back is ignored on the lock screen
    @Override
    public void onBackPressed() {

    }

    // handle the user interaction, which trigger the button event from the buttons
    @Override
    public void onClick(View v) {
        // Clicks are only sent to musicPlayer; the UI changes when the player reports back through
        // its listener callbacks.
        int id = v.getId();
        if (id == 1024) {
            // previous
            musicPlayer.playPrevious();
        } else if (id == 1026) {
            // play or pause
            if (playerState == ILockScreenData.PlayState.PAUSE) {
                musicPlayer.play();
            } else {
                musicPlayer.pause();
            }
        } else if (id == 1025) {
            // next
            musicPlayer.playNext();
        } else if (id == 1027) {
            finish();
        }
    }

    // Android activity lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        ILockScreenData data = parseLockScreenData(getIntent());
        if (data != null) {
            Window window = getWindow();
            // These flags let the window show over the keyguard and dismiss the keyguard.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            registerCloseReceiver();
            bindPlayer();
            bindData(data);
        } else {
            // Nothing was registered, and onDestroy's null checks cover this path.
            super.finish();
        }
    }

    // Android activity lifecycle
    @Override
    protected void onDestroy() {
        // Detaching the listeners stops the singleton player from calling back into this destroyed
        // activity.
        super.onDestroy();
        unregisterCloseReceiver();
        if (musicPlayer != null) {
            musicPlayer.setMusicChangeListener(null);
            musicPlayer.setPlayerStateListener(null);
        }
    }

    @Override
    public void onLockScreenMusicChanged(ILockScreenData data) {
        // A track change rebinds everything, including the cover, which is blurred again only if
        // its URL changed.
        bindData(data);
    }

    @Override
    public void onPlayerStateChanged(ILockScreenData.PlayState state) {
        // Same icon rule as bindData, and it keeps playerState in sync for onClick.
        if (state == ILockScreenData.PlayState.PAUSE) {
            playPauseButton.setImageResource(R.drawable.lock_screen_play);
        } else {
            playPauseButton.setImageResource(R.drawable.lock_screen_pause);
        }
        playerState = state;
    }

    @Override
    public void onUnLockFinish() {
        // The content is hidden first so it does not show again while the activity closes.
        contentLayout.setVisibility(View.INVISIBLE);
        finish();
    }
}
