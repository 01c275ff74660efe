/*
 * Shows playback progress as a seek bar with layered background, buffered and played drawables
 * above a row with elapsed and total time labels. updateProgress sets duration and position from
 * an audio item, onEvent takes position, buffering and timer events, and the seek bar callbacks
 * turn a finished drag into action 8 with the chosen position. It also drives the shared
 * AudioPlayController timer: while resumeAfterSeek is on, each position event feeds it the
 * remaining time, and action 22 cancels it or restarts it in one of two modes.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audio.TimeFormatter;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.view.AudioViewBridge;
import com.tencent.mtt.external.audio.view.seek.AudioSeekBar;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class AudioProgressView2
    extends QBLinearLayout
    implements AudioViewBridge,
        AudioSeekBar.OnSeekBarChangeListener
{
    private static final int SEEKBAR_HEIGHT = ResourceUtils.dip2px(24);
    private static final int TIME_HEIGHT = ResourceUtils.dip2px(20);
    private static final int HORIZONTAL_PADDING = ResourceUtils.dip2px(12);
    private static final int TOP_MARGIN = ResourceUtils.dip2px(0);

    private AudioSeekBar seekBar;
    private QBTextView currentTimeView;
    private QBTextView totalTimeView;
    /**
     * -1 means no user-chosen position; only a user-made progress change sets it, and any other
     * change resets it.
     */
    private int seekPosition;
    /**
     * While true, every position event passes duration minus position to the controller's
     * updateRemaining.
     */
    private boolean resumeAfterSeek;
    /**
     * True during a drag, so position events then leave the thumb and the elapsed label where the
     * user put them.
     */
    private boolean tracking;
    private int currentPosition;
    private int duration;
    private AudioPlayController playController;

    private ActionListener listener;

    public AudioProgressView2(Context context){
        super(context);
        init(context);
    }

    private void init(Context context){
        this.setOrientation(VERTICAL);
        seekPosition = -1;

        this.setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);

        initSeekBar(context);
        initTimeViews(context);

        // The controller is fetched after the views are built, and this view shares it with every
        // other user of that instance.
        playController = AudioPlayController.getInstance();
    }

    private void initSeekBar(Context context)
    {
        seekBar = new AudioSeekBar(context);
        seekBar.setMaxBarHeight(ResourceUtils.dip2px(3));
        seekBar.setMinBarHeight(ResourceUtils.dip2px(3));
        seekBar.setClickable(true);
        seekBar.setOnSeekBarChangeListener(this);
        Drawable thumb = ResourceUtils.getDrawable(DrawableRes2.seekBarThumb);
        seekBar.setThumb(thumb);
        // Offsets the thumb by half the bar height, 12dp.
        seekBar.setThumbOffset(SEEKBAR_HEIGHT / 2);
        seekBar.setProgressDrawable(createProgressDrawable());
        seekBar.setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, SEEKBAR_HEIGHT);
        this.addView(seekBar, params);
    }

    /**
     * Each layer is a ClipDrawable cut from the left, whose width follows its level from 0 to
     * 10000; the background is set to 10000 so it always shows in full, and the ids let the seek
     * bar find the progress and secondary progress layers. Night mode is read once, when the
     * drawable is built.
     */
    private LayerDrawable createProgressDrawable()
    {
        boolean isNight = SettingConfig.getInstance().isNightMode();
        ClipDrawable secondary =
                new ClipDrawable(
                        ResourceUtils.getDrawable(isNight ? DrawableRes2.progressBackgroundNight : DrawableRes2.progressBackground),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ClipDrawable buffered =
            new ClipDrawable(
                    ResourceUtils.getDrawable(isNight ?  DrawableRes2.progressSecondaryNight : DrawableRes2.progressSecondary),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ClipDrawable progress =
            new ClipDrawable(
                    ResourceUtils.getDrawable(isNight ? DrawableRes2.progressPrimaryNight : DrawableRes2.progressPrimary),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = { secondary, buffered, progress };
        secondary.setLevel(10000);
        LayerDrawable ld = new LayerDrawable(drawables);
        ld.setId(0, android.R.id.background);
        ld.setId(1, android.R.id.secondaryProgress);
        ld.setId(2, android.R.id.progress);
        return ld;
    }

    private QBTextView createTimeText(Context context)
    {
        QBTextView textView = new QBTextView(context, false);
        textView.setTextColorId(ToolbarResIds.toolbarIcon02);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
        textView.setIncludeFontPadding(false);
        textView.setSingleLine(true);
        textView.setText(TimeFormatter.formatMillis(0L));
        textView.setFixedDigitWidth(true);
        return textView;
    }

    private void initTimeViews(Context context)
    {
        QBRelativeLayout rl = new QBRelativeLayout(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, TIME_HEIGHT);
        params.topMargin = TOP_MARGIN;
        params.leftMargin = HORIZONTAL_PADDING;
        params.rightMargin = HORIZONTAL_PADDING;
        this.addView(rl, params);

        currentTimeView = createTimeText(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(currentTimeView, rp);

        totalTimeView = createTimeText(context);
        totalTimeView.setTextColorId(ToolbarResIds.toolbarIcon03);
        rp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(totalTimeView, rp);
    }

    public void clearListener()
    {
        listener = null;
    }

    public void updateProgress(AudioItem audio, long position)
    {
        // duration is taken from audio.position; both values are cast from long to int, so values
        // past Integer.MAX_VALUE wrap.
        this.duration = (int)audio.position;
        totalTimeView.setText(TimeFormatter.formatMillis(duration));
        seekBar.setMax(duration);
        seekBar.setProgress((int)position);
        currentPosition = (int)position;

        // Mode 1 turns resumeAfterSeek on so later position events keep the remaining time
        // current; any other mode leaves the flag as it was.
        if(playController.getMode() == 1) {
            resumeAfterSeek = true;
        }
    }

    public void setListener(ActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onStartTrackingTouch(AudioSeekBar seekBar)
    {
        tracking = true;
    }

    @Override
    public void onProgressChanged(AudioSeekBar seekBar, int progress, boolean fromUser)
    {
        // Example: a drag to 30000 sets seekPosition to 30000 and releasing sends action 8 with
        // 30000; a programmatic change after the drag resets it to -1 and cancels that seek.
        currentTimeView.setText(TimeFormatter.formatMillis(progress));
        seekPosition = -1;
        if(fromUser) {
            seekPosition = progress;
        }
    }

    @Override
    public void onStopTrackingTouch(AudioSeekBar seekBar)
    {
        tracking = false;
        // Sends only when the last progress change came from the user.
        if(listener != null && seekPosition != -1) {
            listener.onAction(8, seekPosition);
            StatReporter.report("XTFM21");
        }
    }

    public void reset()
    {
        // Clears only the listener; progress, labels and timer state stay as they are.
        clearListener();
    }

    @Override
    public void onEvent(int action, Object value) {
        // Actions 9 and 11 carry an Integer position; a null value is ignored.
        if((action == 9 || action == 11) && value != null) {
            int position = (Integer) value;
            // currentPosition is still updated during a drag, so the timer keeps using the real
            // playback position.
            if(!tracking) {
                currentTimeView.setText(TimeFormatter.formatMillis(position));
                seekBar.setProgress(position);
            }
            currentPosition = position;
            if(resumeAfterSeek) {
                // Example: duration 300000 and position 120000 pass 180000.
                playController.updateRemaining(duration - position);
            }
        } else if(action == 21 && value != null) {
            // value is a percentage of the total duration
            int bufferedPosition = (int) (((Integer)value) / 100.0f * duration);
            seekBar.setSecondaryProgress(bufferedPosition);
        } else if (action == 22 && value != null) {
            // Timer 0 cancels; -1 restarts mode 1 with the time left in the track and turns
            // resumeAfterSeek back on; any other value starts mode 2 for that many units. Example:
            // duration 300000 and currentPosition 100000 with -1 call start(200000, false).
            resumeAfterSeek = false;
            int timer = (Integer) value;
            if(timer == 0) {
                playController.cancel();
            }else if(timer == -1){
                playController.setMode(1, -1);
                playController.start(duration - currentPosition, false);
                resumeAfterSeek = true;
            } else {
                playController.setMode(2, timer);
                playController.start(timer,true);
            }
        }
    }
}
