/*
 * A floating audio player that stacks two panels in one frame: a mini panel holding only a
 * rotating cover with progress, and a full bottom bar with cover, track text, play/pause switch
 * and buttons. The constructor builds both panels, and switchMode shows the one named by
 * viewState. Taps on the mini cover or the collapse button run two chained slide animations, one
 * panel out and then the other in, each ending in switchMode. Commands go to the singleton
 * MiniAudioPlayerController, and state comes back through bindTrack, setPlaying and
 * updateProgress. onClick and onModeSwitch share one 500 ms tap debounce, and window and skin
 * listeners are held only while the view is attached.
 */
package com.tencent.mtt.external.audio.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.bra.toolbar.BottomToolbar;
import com.tencent.mtt.browser.setting.manager.SkinManager;
import com.tencent.mtt.browser.setting.skin.SkinChangeEvent;
import com.tencent.mtt.browser.setting.skin.SkinChangeListener;
import com.tencent.mtt.browser.window.WindowUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.view.components.AudioCoverAnimationView;
import com.tencent.mtt.external.audio.view.components.AudioCoverProgressView;
import com.tencent.mtt.external.audio.view.components.PlayModeSwitch;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class MiniAudioPlayerView extends QBFrameLayout implements Handler.Callback, View.OnClickListener, SkinChangeListener, WindowUtils.WindowChangeListener, PlayModeSwitch.ModeSwitchListener {
    /**
     * Also used as COVER_SIZE, so the full panel's cover is a 36 dp square.
     */
    private static final int ICON_SIZE_LARGE = ResourceUtils.dip2px(36);

    /**
     * Used here as the square side of the mini panel's cover view.
     */
    public static final int PLAY_BUTTON_SIZE = ResourceUtils.dip2px(48);
    private static final int COVER_SIZE = ICON_SIZE_LARGE;
    private static final int ICON_SIZE_SMALL = ResourceUtils.dip2px(20);
    private final static int ICON_SIZE = ResourceUtils.dip2px(24);
    private static final int COVER_HALF_SIZE = COVER_SIZE / 2;
    /**
     * Fixed height of the full panel; the mini panel instead matches the parent.
     */
    private static final int PANEL_HEIGHT = ResourceUtils.dip2px(56);
    private static final int BAR_HEIGHT = ResourceUtils.dip2px(32);


    /**
     * Values stored in viewState; switchMode shows fullPanel for FULL and miniPanel for MINI.
     */
    private static final int VIEW_STATE_FULL = 0;
    private static final int VIEW_STATE_MINI = 1;
    // const

    private static final int ID_MINI_COVER_VIEW = 1030;

    /**
     * Ids that onClick switches on; nextButton is given ID_WEB_PLAYER, so tapping it opens the web
     * player.
     */
    private static final int ID_WEB_PLAYER = 1024;

    private static final int ID_TRACK_INFO = 1026;

    private static final int ID_PLAY_MODE_SWITCHER = 1027;
    private static final int ID_PLAY = 1028;
    private static final int ID_EXPAND_TO_MINI = 1029;
    private final static int ID_VIEW_COVER = 1025;
    // widgets

    AudioCoverProgressView miniCoverView;
    private QBLinearLayout fullPanel;
    private QBLinearLayout miniPanel;
    QBImageView nextButton;

    AudioCoverAnimationView coverView;
    QBTextView titleView;
    QBTextView subtitleView;

    PlayModeSwitch modeSwitch;
    QBImageView playButton;
    QBImageView expandButton;
    private FrameLayout.LayoutParams rootLayoutParams;
    /**
     * Last state passed to setPlaying or bindTrack; switchMode reads it to decide nextButton's
     * visibility when entering the full state.
     */
    private boolean playing;
    private int viewState;
    /**
     * Captured once in the constructor; it fixes the full panel's width, and updateLayout compares
     * it with the current width to centre the panel in landscape.
     */
    private int screenWidth;
    /**
     * Set at the start of either animateTo method and cleared only by switchMode, so a second
     * transition is ignored until the running one's final animation ends.
     */
    private boolean animating = false;
    private final MiniAudioPlayerController playerController;
    /**
     * Shared by onClick and onModeSwitch, so a tap on either is dropped if it comes within 500 ms
     * of the last accepted tap on any of them.
     */
    long lastClickTime;

    private final Handler handler = new Handler(this);

    public MiniAudioPlayerView(Context context) {
        super(context, false);
        playerController = MiniAudioPlayerController.getInstance();

        viewState = VIEW_STATE_MINI;
        screenWidth = AppConfig.getScreenWidth();

        rootLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);


        // Lifts the player above the bottom toolbar when the toolbar is visible;
        // onConfigurationChanged later recomputes this from orientation instead.
        rootLayoutParams.bottomMargin = SearchController.getInstance().isToolbarVisible() ? BottomToolbar.HEIGHT : 0;

        setLayoutParams(rootLayoutParams);
        // Must run after screenWidth and playerController are set, because buildFullPanel sizes
        // the panel from screenWidth and initViews queries the controller.
        initViews(context);
    }

    /**
     * Both covers get the same position, so the hidden panel is already current when it is shown.
     */
    public void updateProgress(long progress) {
        coverView.updateProgress(progress);
        miniCoverView.updateProgress(progress);
    }


    public void setPlaying(boolean playing) {
        // mode 1 while playing, mode 2 while paused
        modeSwitch.setMode(playing ? 1 : 2);

        // In mini state nextButton is left alone; switchMode applies the stored playing flag to it
        // when the view next expands.
        if (viewState == VIEW_STATE_FULL) {
            nextButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }

        if (playing) {
            coverView.resumeRotation();
            miniCoverView.resumeRotation();
        } else {
            coverView.pauseRotation();
            miniCoverView.pauseRotation();
        }
        this.playing = playing;
    }

    /**
     * Toggles the whole view; panel choice and playback state are kept.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onModeSwitch(int indicatorSelected, View v) {
        long now = System.currentTimeMillis();

        if (now - lastClickTime < 500) {
            return;
        } else {
            lastClickTime = now;
        }

        if (indicatorSelected == 2) {
            playerController.pause();
            StatReporter.report("XTFM48");
        } else {
            playerController.play();
            StatReporter.report("XTFM49");
        }
    }

    /**
     * Final step of every transition and of initViews. It clears animating, hides the other panel,
     * and uses bringToFront to raise the shown panel in the frame's drawing order. It then reruns
     * updateLayout(false) to recentre the full panel.
     */
    private void switchMode(int mode) {
        animating = false;
        viewState = mode;
        if (mode == VIEW_STATE_FULL) {
            miniPanel.setVisibility(View.GONE);
            fullPanel.setVisibility(View.VISIBLE);
            fullPanel.bringToFront();
            nextButton.setVisibility(this.playing ? View.VISIBLE : View.GONE);
        } else if (mode == VIEW_STATE_MINI) {
            fullPanel.setVisibility(View.GONE);
            miniPanel.setVisibility(View.VISIBLE);
            miniPanel.bringToFront();
        }

        updateLayout(false);
    }

    /**
     * titleView receives the track's name (its path) and subtitleView the title. A history item starts paused, with
     * rotation not resumed and the play icon shown.
     */
    public void bindTrack(AudioItem item, boolean fromHistory) {
        titleView.setText(item.path);
        subtitleView.setText(item.title);

        coverView.setUrl(item.cover);
        // Duration comes from the controller, not from the item, so both progress rings are scaled
        // by the current player's duration.
        long duration = playerController.getDuration();

        coverView.setProgress(item.position, duration);
        miniCoverView.setProgress(item.position, duration);
        if (!fromHistory) {
            coverView.resumeRotation();
            miniCoverView.resumeRotation();
        }

        // Mode 1 shows the pause image and mode 2 the play image, the same mapping setPlaying
        // uses. Unlike setPlaying, this sets nextButton's visibility in either view state.
        modeSwitch.setMode(fromHistory ? 2 : 1);
        nextButton.setVisibility(fromHistory ? View.GONE : View.VISIBLE);
        playing = !fromHistory;
    }

    /**
     * The mini panel is added first and the full panel second, so the full panel starts above it.
     * switchMode then shows the starting state, and setPlaying syncs the icons and rotation with
     * the controller.
     */
    private void initViews(Context context) {
        buildMiniPanel(context);
        buildFullPanel(context);
        switchMode(viewState);
        setPlaying(!playerController.isPaused());
    }


    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal in onDetachedFromWindow so the window and skin listeners do not keep a
        // detached view; a skin changed while detached is applied here.
        WindowUtils.getInstance().addListener(this);
        SkinManager.getInstance().addSkinListener(this);
        switchSkin();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        long now = System.currentTimeMillis();
        // The debounce runs before the id switch, so a tap on a view with no matching case still
        // restarts the window. For example, with taps at 1000, 1300 and 1600 ms, the second is
        // dropped and the third is accepted, because lastClickTime stays at 1000.
        if (now - lastClickTime < 500) {
            return;
        } else {
            lastClickTime = now;
        }
        switch (viewId) {

            case ID_WEB_PLAYER:
                playerController.openWebPlayer();
                StatReporter.report("XTFM51");

                break;
            case ID_EXPAND_TO_MINI:
                animateToMiniPanel();
                StatReporter.report("XTFM52");


                break;
            case ID_PLAY:
                playerController.onPlayButtonClicked();
                StatReporter.report("XTFM50");

                break;

            // Both the cover and the track text open the same player dialog.
            case ID_VIEW_COVER:
            case ID_TRACK_INFO:
                AudioPlayerDialogController.showDialog(null, true);
                StatReporter.report("XTFM47");
                break;
            case ID_MINI_COVER_VIEW:
                animateToFullPanel();
                StatReporter.report("XTFM44");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Portrait keeps room for the toolbar height and landscape uses no margin, whether or not
        // the toolbar is visible. updateLayout(true) passes the resize flag on to the mini cover.
        rootLayoutParams.bottomMargin = !AppConfig.isLandscape() ? BottomToolbar.HEIGHT : 0;
        updateLayout(true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors the registration in onAttachedToWindow.
        WindowUtils.getInstance().removeListener(this);
        SkinManager.getInstance().removeSkinChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onSkinChanged(SkinChangeEvent event) {
        switchSkin();
    }

    @Override
    public void onWindowChanged(Window window, int height) {
        updateLayout(false);
    }

    // functions

    private void updateLayout(boolean resize) {
        int center = 0;
        if (AppConfig.isLandscape()) {
            int RightWidth = AppConfig.getScreenWidth();
            int Width = screenWidth;
            center = (RightWidth - Width) / 2;
        }

        fullPanel.setTranslationX(center);
        fullPanel.setTranslationY(0);

        miniCoverView.onLayoutChanged(resize);
    }

    /**
     * A two-stage transition: the full panel slides down out of view, and on its end it is hidden
     * and the mini panel slides up into place. switchMode(MINI) at the end of the second stage
     * clears animating.
     */
    private void animateToMiniPanel() {
        if (animating) {
            return;
        }
        animating = true;

        // 小的从底下出来



        int offsetY;

        // In portrait the panel sits above the toolbar margin, so it must travel its own height
        // plus the toolbar height to leave the screen.
        if (AppConfig.isLandscape()) {
            offsetY = fullPanel.getHeight();
        } else {
            offsetY = fullPanel.getHeight() + BottomToolbar.HEIGHT;
        }


        // Start offset for the mini panel, the screen height minus the cover's Y translation. For
        // example, a 1920 px screen and a translation of 0 start the panel 1920 px below its
        // place.
        int miniOffsetTo = AppConfig.getScreenHeight() - (int) miniCoverView.getTranslationY();
        final TranslateAnimation miniTransTo = new TranslateAnimation(0, 0, miniOffsetTo, 0);
        miniTransTo.setDuration(200);
        miniTransTo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible as the slide begins so the motion is seen; switchMode later sets
                // the final visibility.
                miniPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switchMode(VIEW_STATE_MINI);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 大的从上面下去
        final TranslateAnimation fullTransFrom = new TranslateAnimation(0, 0, 0, offsetY);
        fullTransFrom.setDuration(200);
        fullTransFrom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullPanel.setVisibility(View.GONE);
                // Chains the second stage, so the two panels never move at the same time.
                miniPanel.startAnimation(miniTransTo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fullPanel.startAnimation(fullTransFrom);
    }

    /**
     * Reverse of animateToMiniPanel: the mini panel slides down by the same screen-based offset,
     * then the full panel rises by its height, plus the toolbar in portrait. switchMode(FULL) at
     * the end clears animating.
     */
    private void animateToFullPanel() {
        if (animating) {
            return;
        }
        animating = true;

        // 大的出现

        int offsetY;

        if (AppConfig.isLandscape()) {
            offsetY = fullPanel.getHeight();
        } else {
            offsetY = fullPanel.getHeight() + BottomToolbar.HEIGHT;
        }

        final TranslateAnimation fullTransTo = new TranslateAnimation(0, 0, offsetY, 0);
        fullTransTo.setDuration(200);
        fullTransTo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Raised and shown at the start of its slide-in; the mini panel is already gone by
                // then.
                fullPanel.bringToFront();
                fullPanel.setVisibility(View.VISIBLE);

                StatReporter.report("XTFM46");

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switchMode(VIEW_STATE_FULL);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 小的消失
        int miniOffsetTo = AppConfig.getScreenHeight() - (int) miniCoverView.getTranslationY();
        TranslateAnimation miniTransFrom = new TranslateAnimation(0, 0, 0, miniOffsetTo);
        miniTransFrom.setDuration(200);
        miniTransFrom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                miniPanel.setVisibility(View.GONE);
                // Starts the full panel only after the mini panel has finished leaving.
                fullPanel.startAnimation(fullTransTo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        miniPanel.startAnimation(miniTransFrom);
    }


    /**
     * The panel is screenWidth wide rather than matching the parent, which is why updateLayout
     * must centre it in landscape. Gravity pins it to the bottom edge.
     */
    private void buildFullPanel(Context context) {

        fullPanel = new QBLinearLayout(context, false);

        // full

        FrameLayout.LayoutParams fpLp = new FrameLayout.LayoutParams(
                screenWidth,
                PANEL_HEIGHT
        );
        fpLp.gravity = Gravity.BOTTOM;
        fullPanel.setLayoutParams(fpLp);

        // fullPanel has no id set, so its taps reach onClick's default case and only refresh
        // lastClickTime.
        fullPanel.setOnClickListener(this);

        int panelPadding = ResourceUtils.dip2px(16);

        fullPanel.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon29);
        fullPanel.setAlpha(0.96f);

        fullPanel.setPadding(panelPadding, 0, panelPadding, 0);
        fullPanel.setOrientation(LinearLayout.HORIZONTAL);

        // next

        nextButton = new QBImageView(context, false);
        nextButton.setImageNormalIds(AppResources.DrawableRes2.audioNextIcon, ToolbarResIds.toolbarIcon01);
        LinearLayout.LayoutParams nbLp = new LinearLayout.LayoutParams(ICON_SIZE_SMALL, ICON_SIZE_SMALL);
        nbLp.gravity = Gravity.CENTER_VERTICAL;
        nbLp.rightMargin = panelPadding;
        nextButton.setId(ID_WEB_PLAYER);
        nextButton.setOnClickListener(this);

        fullPanel.addView(nextButton, nbLp);

        // view cover


        coverView = new AudioCoverAnimationView(context);
        coverView.setStrokeWidth(ResourceUtils.dip2px(2));
        coverView.setId(ID_VIEW_COVER);
        coverView.setOnClickListener(this);

        LinearLayout.LayoutParams coverLp = new LinearLayout.LayoutParams(COVER_SIZE, COVER_SIZE);
        coverLp.gravity = Gravity.CENTER_VERTICAL;

        fullPanel.addView(coverView, coverLp);

        // track info

        QBLinearLayout trackInfo = new QBLinearLayout(context, false);
        // Width 0 with weight 1 gives the track text all the space left between the cover and the
        // buttons.
        LinearLayout.LayoutParams tiLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tiLp.weight = 1;
        tiLp.rightMargin = panelPadding;
        tiLp.leftMargin = panelPadding;
        tiLp.gravity = Gravity.CENTER_VERTICAL;

        trackInfo.setOrientation(LinearLayout.VERTICAL);
        trackInfo.setId(ID_TRACK_INFO);
        trackInfo.setOnClickListener(this);

        fullPanel.addView(trackInfo, tiLp);

        titleView = new QBTextView(context, false);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
        titleView.setIncludeFontPadding(false);
        // The marquee scrolls only while the text is single-line and selected, and a repeat limit
        // of -1 keeps it scrolling without end.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);
        titleView.setMarqueeRepeatLimit(-1);

        trackInfo.addView(titleView, tvLp);

        subtitleView = new QBTextView(context, false);
        LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        svLp.topMargin = ResourceUtils.dip2px(4);

        subtitleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
        subtitleView.setIncludeFontPadding(false);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        trackInfo.addView(subtitleView, svLp);

        //播放模式菜单icon 状态
        modeSwitch = new PlayModeSwitch(context);
        modeSwitch.setId(ID_PLAY_MODE_SWITCHER);

        // Mode numbers must match setPlaying and bindTrack: 1 gets the pause image and 2 the play
        // image.
        modeSwitch.setModeImage(1, AppResources.DrawableRes2.audioPauseIcon, 0);
        modeSwitch.setModeImage(2, AppResources.DrawableRes2.audioPlayIcon, 0);

        modeSwitch.setModeSwitchListener(this);
        // Starts showing play until initViews calls setPlaying with the controller's real state.
        modeSwitch.setMode(2);

        LinearLayout.LayoutParams msLp = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
        msLp.gravity = Gravity.CENTER_VERTICAL;
        msLp.leftMargin = panelPadding;

        //播放 暂停icon
        fullPanel.addView(modeSwitch, msLp);

        int marginSize = ResourceUtils.dip2px(20);

        playButton = new QBImageView(context);
        playButton.setImageNormalId(AppResources.DrawableRes2.audioPlayButtonIcon);
        playButton.setId(ID_PLAY);
        playButton.setOnClickListener(this);

        LinearLayout.LayoutParams pbLp = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
        pbLp.gravity = Gravity.CENTER_VERTICAL;
        pbLp.leftMargin = marginSize;

        fullPanel.addView(playButton, pbLp);

        // collapse to mini panel

        expandButton = new QBImageView(context, false);
        expandButton.setImageNormalIds(AppResources.DrawableRes2.audioCollapseIcon, ToolbarResIds.toolbarIcon01);
        expandButton.setId(ID_EXPAND_TO_MINI);
        expandButton.setOnClickListener(this);

        LinearLayout.LayoutParams ebLp = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
        ebLp.gravity = Gravity.CENTER_VERTICAL;
        ebLp.leftMargin = marginSize;

        fullPanel.addView(expandButton, ebLp);

        addView(fullPanel);
    }

    /**
     * The mini panel fills the whole view, with only the cover, a PLAY_BUTTON_SIZE square, in its
     * top-start corner; tapping the cover expands to the full panel.
     */
    private void buildMiniPanel(Context context) {
        miniPanel = new QBLinearLayout(context);

        FrameLayout.LayoutParams miniLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        miniPanel.setLayoutParams(miniLp);

        // Mini

        miniPanel.setOrientation(LinearLayout.HORIZONTAL);

        miniCoverView = new AudioCoverProgressView(context);
        miniCoverView.setStrokeWidth(ResourceUtils.dip2px(2));
        miniCoverView.setId(ID_MINI_COVER_VIEW);
        miniCoverView.setOnClickListener(this);

        LinearLayout.LayoutParams mcvLp = new LinearLayout.LayoutParams(PLAY_BUTTON_SIZE, PLAY_BUTTON_SIZE);
        mcvLp.gravity = Gravity.TOP | Gravity.START;

        miniPanel.addView(miniCoverView, mcvLp);
        addView(miniPanel);
    }
}
