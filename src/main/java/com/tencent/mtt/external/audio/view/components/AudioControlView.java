/*
 * Shows the audio panel's control row. It turns taps, play-switch changes, playlist picks and
 * scrolling into numbered actions on one ActionListener. Construction builds the row and registers
 * the view with the PlaybackManager singleton. Events received in onEvent, whether from that
 * manager or forwarded by a parent, set the play switch image and the selected playlist row.
 * Clicks and switch changes share one 500 ms gate before they report a statistic and notify the
 * callback. Nothing reaches the host until setCallback is called, and release() both clears the
 * callback and unregisters from the manager.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audio.TimeFormatter;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.view.AudioViewBridge;
import com.tencent.mtt.external.audio.view.AudioViewBridge.ActionListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

public class AudioControlView extends QBFrameLayout implements View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener, AudioViewBridge, PlaybackManager.StateListener,
        AudioPlayListDialog.PlayItemListener, PlayModeSwitch.ModeSwitchListener {

    private String TAG = "AudioPlayerControlView";
    /**
     * onClick and onModeSwitch share this timestamp, so the 500 ms debounce spans every button,
     * including the play switch.
     */
    long lastClickTime;
    private int measuredHeight;
    QBImageView prevButton;
    QBImageView nextButton;
    PlayModeSwitch playButton;
    QBImageTextView modeButton;
    QBImageTextView speedButton;

    /**
     * Reused buffer that getLocationOnScreen fills on every scroll change, with index 1 holding
     * the screen y; reusing it avoids an allocation per scroll event.
     */
    private int[] location = new int[2];
    private ActionListener callback;
    /**
     * Screen y threshold used by onScrollChanged; it stays 0 until setScrollBaseline is called.
     */
    private int scrollBaseline;

    /**
     * Fixed at construction: value 1 selects the alternate list label and the alternate list
     * statistic, and the value is passed to every playlist dialog.
     */
    private int mode;
    private Context context;
    /**
     * Last Integer payload of events 13 or 25; onPlayItemSelected compares a picked position
     * against it.
     */
    private int playState;
    private PlaybackManager audioManager;
    /**
     * Holds only the most recently shown playlist dialog; showPopup dismisses it before replacing
     * it.
     */
    private AudioPlayListDialog popup;
    private static final int horizontalPaddingSmall = ResourceUtils.dip2px(8);
    private static final int iconSize = ResourceUtils.dip2px(24);

    public AudioControlView(Context context, int mode) {
        super(context);
        this.mode = mode;
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // release() is the only place here that removes this registration.
        audioManager = PlaybackManager.getInstance();
        audioManager.addListener(this);
        this.context = context;

        int tinyMargin = ResourceUtils.dip2px(4);
        int rowTopMargin = ResourceUtils.dip2px(12);
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams params2;

        modeButton = new QBImageTextView(context, 3, false);
        modeButton.setSpacing(tinyMargin);
        modeButton.setImageIds(DrawableRes2.playlistIcon, 0, 0, ToolbarResIds.toolbarIcon06);
        // Ids 1 to 4 on the four buttons are what onClick dispatches on, so they must stay
        // distinct and match its branches.
        modeButton.setId(3);
        modeButton.setOnClickListener(this);
        modeButton.textView.setTextColorIds(ColorRes2.buttonTextColor, ToolbarResIds.toolbarIcon06);
        modeButton.textView.setText(mode == 1 ? StringRes.listLabelModeOne
                : StringRes.listLabel);
        modeButton.textView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = rowTopMargin;
        content.addView(modeButton, params);


        LinearLayout progressContent = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // A weight sum of 3 with three children of weight 1 splits the middle area into equal
        // thirds, so prev, play and next stay evenly spaced whatever widths the side buttons take.
        progressContent.setWeightSum(3);
        content.addView(progressContent, params);

        RelativeLayout previousContent = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        progressContent.addView(previousContent, params);

        params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        prevButton = new QBImageView(context);
        prevButton.setId(1);
        prevButton.setIconDrawable(ResourceUtils.getDrawable(DrawableRes2.prevIcon), 154, 0);
        prevButton.setImageSize(iconSize, iconSize);
        prevButton.setScaleType(ImageView.ScaleType.CENTER);
        prevButton.setOnClickListener(this);
        previousContent.addView(prevButton, params2);

        RelativeLayout playContent = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        progressContent.addView(playContent, params);

        playButton = new PlayModeSwitch(context);
        playButton.setScaleType(ImageView.ScaleType.CENTER);
        playButton.setStateImage(1, DrawableRes2.playIcon);
        playButton.setStateImage(2, DrawableRes2.pauseIcon);
        playButton.setImageSize(ResourceUtils.dip2px(48), ResourceUtils.dip2px(48));
        // Starts in state 2 (pause image) until an event sets it.
        playButton.setState(2);
        playButton.setModeSwitchListener(this);
        params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        playContent.addView(playButton, params2);

        RelativeLayout nextContent = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        progressContent.addView(nextContent, params);

        nextButton = new QBImageView(context);
        nextButton.setId(2);
        nextButton.setIconDrawable(ResourceUtils.getDrawable(DrawableRes2.nextIcon), 154, 0);
        nextButton.setScaleType(ImageView.ScaleType.CENTER);
        nextButton.setImageSize(iconSize, iconSize);
        nextButton.setOnClickListener(this);
        params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        nextContent.addView(nextButton, params2);

        speedButton = new QBImageTextView(context, 3, false);
        speedButton.setSpacing(tinyMargin);
        speedButton.setIconImageIds(DrawableRes2.timerIcon, 0, 0, ToolbarResIds.toolbarIcon06);
        speedButton.setId(4);
        speedButton.setOnClickListener(this);
        speedButton.setContentDescription(ResourceUtils.getString(StringRes.timerLabel));
        speedButton.textView.setTextColorIds(ColorRes2.buttonTextColor, ToolbarResIds.toolbarIcon06);
        speedButton.textView.setText(StringRes.timerLabel);
        speedButton.textView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));

        // The width is fixed to the measured pixel width of the default label, and later text,
        // such as the formatted time from updateProgressText, is laid out within that same width.
        int actualWidth = (int) speedButton.textView.getPaint().measureText(
                ResourceUtils.getString(StringRes.timerLabel));
        params = new LinearLayout.LayoutParams(actualWidth, LayoutParams.WRAP_CONTENT);
        params.topMargin = rowTopMargin;
        content.addView(speedButton, params);
    }

    /**
     * With no callback set, or after clearCallback, actions are dropped silently.
     */
    private void notifyCallback(int action) {
        if (callback != null) {
            callback.onAction(action, null);
        }
    }

    private void updatePlayIcon(int state) {
        // The list is updated only while a dialog is open; otherwise the value just stays in
        // playState.
        if (popup != null && popup.isShowing()) {
            popup.selectItem(state);
        }
    }

    private void showPopup() {
        if (popup != null) {
            popup.dismiss();
        }
        popup = new AudioPlayListDialog(context, mode);
        popup.refreshList();
        popup.setPlayItemListener(this);
        popup.show();
    }

    @Override
    public void onReset() {
        // Do nothing
    }

    public void setScrollBaseline(int scrollBaseline) {
        this.scrollBaseline = scrollBaseline;
    }

    @Override
    public void onPlayItemSelected(int mode, int position, AudioItem item) {
        // Action 14 is sent only when the pick differs from the stored playState; e.g. with
        // playState 2, picking position 2 sends nothing, while position 5 sends action 14 with 5.
        if (position != playState && callback != null) {
            callback.onAction(14, position);
        }
    }

    @Override
    public void onModeSwitch(int to, View v) {

        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;

        // Value 1 sends action 4 and value 2 sends action 5, each with its own statistic; any
        // other value does nothing but has already consumed the debounce window.
        if (to == 1) {
            notifyCallback(4);
            StatReporter.report("XTFM20");
        } else if (to == 2) {
            notifyCallback(5);
            StatReporter.report("XTFM19");
        }
    }

    @Override
    public void updateProgressText(long progress) {
        // The timer text and the label share one text view, so this replaces the label until
        // resetProgressText restores it.
        speedButton.textView.setText(TimeFormatter.formatMillisPlusOne(progress));
    }

    public void bindTrack(AudioItem audioItem, long savedProgress) {
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void resetProgressText() {
        speedButton.textView.setText(StringRes.timerLabel);
    }

    @Override
    public void onEvent(int eventType, Object object) {
        switch (eventType) {
            // Events 6, 26 and 28 show state 2, and events 7 and 27 show state 1; unlisted event
            // numbers leave the view unchanged.
            case 6:
            case 26:
                playButton.setState(2);
                break;
            case 7:
            case 27:
                playButton.setState(1);
                break;
            case 13:
            case 25:
                // A null or non-Integer payload is ignored, so playState keeps its previous value.
                if (object != null && object instanceof Integer) {
                    playState = (Integer) object;
                    updatePlayIcon(playState);
                }
                break;
            case 28:
                playButton.setState(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Do nothing.
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * The callback is cleared first, then the view unregisters; after this no action reaches the
     * old callback.
     */
    public void release() {
        clearCallback();
        audioManager.removeListener(this);
    }

    // The scroll listener goes on the window's observer while attached only, so a discarded view
    // is not kept by the window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;

        int id = v.getId();
        // Ids 1 and 2 send actions 3 and 2, id 3 opens the playlist dialog, and id 4 opens the
        // options dialog with the current callback; any other id does nothing but still consumes
        // the debounce window.
        if (id == 1) {
            notifyCallback(3);
            StatReporter.report("XTFM15");
        } else if (id == 2) {
            notifyCallback(2);
            StatReporter.report("XTFM16");
        } else if (id == 3) {
            showPopup();
            String stat = (mode == 1) ? "XTFM56" : "XTFM26" ;
            StatReporter.report(stat);
        } else if (id == 4) {
            StatReporter.report("XTFM17");
            new AudioOptionsDialog(context, callback).show();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Keeps the last positive height spec size; a spec of size 0 leaves the stored value
        // unchanged.
        int measuredHeight = MeasureSpec.getSize(heightSpec);
        if (measuredHeight > 0) {
            this.measuredHeight = measuredHeight;
        }
    }

    @Override
    public void onScrollChanged() {
        View contentView = this;
        contentView.getLocationOnScreen(location);
        // Sends 24 when the view's top on screen lies below the baseline, else 23; e.g. with
        // baseline 200 px, a top at 350 sends 24, while a top at 120 or exactly 200 sends 23. The
        // check runs on every scroll change in the window, so the callback gets repeated actions
        // of the same number.
        notifyCallback(location[1] > scrollBaseline ? 24 : 23);
    }
}
