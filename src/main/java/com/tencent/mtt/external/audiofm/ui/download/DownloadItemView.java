/*
 * Shows one download task as a row: a title with two buttons on top, a thin progress bar, then
 * status and size text below. attachTask makes the row the task's listener, so each onTaskUpdated
 * rebinds the text, the bar and the state icon from the task's current values. Taps leave through
 * two callbacks. The action icon (id 1000) goes to ActionListener, and the state toggle goes to
 * ItemClickListener with the toggle's state value. Both pass the task bound last, and neither
 * fires when its listener was not set.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.audio.view.seek.AudioSeekBar;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.download.DownloadTask2.DownloadState;
import com.tencent.mtt.external.audiofm.ui.widget.ActionButtonView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

public class DownloadItemView extends QBLinearLayout
        implements View.OnClickListener, DownloadTask2.TaskListener, ActionButtonView.ActionButtonListener {
    /**
     * The first argument receives the state button's value (1 while downloading, 2 otherwise), not
     * a list position.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view, DownloadTask2 task);
    }

    public interface ActionListener {
        void onAction(View view, DownloadTask2 task);
    }

    private QBTextView titleText;
    private QBTextView statusText;
    private QBTextView sizeText;
    private QBImageView actionButton;
    private AudioSeekBar progressBar;
    private ActionButtonView stateButton;

    /**
     * The task bound last; null until attachTask, so a click before then passes null to the
     * listener.
     */
    private DownloadTask2 task;
    private ActionListener actionListener;
    private ItemClickListener itemClickListener;

    private int padding;

    public DownloadItemView(Context context) {
        super(context);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Must be read before buildLayout, which applies it as the left and right padding.
        padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadItemPadding);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        {
            setPadding(padding, 0, padding, 0);
            RelativeLayout topLayout = new RelativeLayout(context);
            addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            {
                titleText = new QBTextView(context);
                titleText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon172));
                titleText.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
                // Long titles are cut in the middle, so both the start and the end stay visible.
                titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                titleText.setSingleLine(true);
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                // The title spans the full row width, so this margin keeps its text from running
                // under the buttons on the right.
                layout.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadTitleMarginRight);
                topLayout.addView(titleText, layout);
            }

            {
                int size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadButtonSize);
                actionButton = new QBImageView(context);
                // Id 1000 is what onClick checks and what the state button's LEFT_OF rule points
                // to; changing it means changing both.
                actionButton.setId(1000);
                actionButton.setImageIds(AppResources.DrawableRes2.downloadActionIcon, 0, 0, 0, 0, 0);
                actionButton.setOnClickListener(this);
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(size, size);
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                topLayout.addView(actionButton, layout);
            }

            {
                int size = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadButtonSize);
                stateButton = new ActionButtonView(context);
                stateButton.setListener(this);
                // bindTask switches only between these two values: 1 for the running icon and 2
                // for the stopped icon.
                stateButton.addState(1, AppResources.DrawableRes2.downloadRunningStateIcon, 0);
                stateButton.addState(2, AppResources.DrawableRes2.downloadStoppedStateIcon, 0);
                stateButton.setId(1001);
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(size, size);
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                layout.addRule(RelativeLayout.LEFT_OF, 1000);
                // Both buttons align to the right edge; a right margin of one button width plus
                // 20dp moves the state button to the left of the action button, with a gap between
                // them.
                layout.rightMargin = size + ResourceUtils.dip2px(20);
                topLayout.addView(stateButton, layout);
            }
        }

        {
            progressBar = createProgressBar(context);
            // A maximum of 100 matches bindTask, which scales progress to a whole percent.
            progressBar.setMaxValue(100);
            addView(progressBar);
        }



        {
            QBRelativeLayout bottomLayout = new QBRelativeLayout(context);
            addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            statusText = new QBTextView(context);
            statusText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
            statusText.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layout.addRule(RelativeLayout.CENTER_VERTICAL);
            bottomLayout.addView(statusText, layout);


            sizeText = new QBTextView(context);
            sizeText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
            sizeText.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
            layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addRule(RelativeLayout.CENTER_VERTICAL);
            bottomLayout.addView(sizeText, layout);
        }
    }

    private AudioSeekBar createProgressBar(Context context) {
        AudioSeekBar seekbar = new AudioSeekBar(context);
        // The bar is 2dp tall, with 12dp above it and 5dp below it set in the layout params.
        int height = ResourceUtils.dip2px(2);
        seekbar.setMinimumHeight(height);
        seekbar.setBarHeight(height);

        LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        param.topMargin = ResourceUtils.dip2px(12);
        param.bottomMargin = ResourceUtils.dip2px(5);

        // Night mode is read once here, so the bar keeps the colors in effect when the row was
        // built.
        boolean isNightMode = SettingConfig.getInstance().isNightMode();
        ClipDrawable progressClip = new ClipDrawable(ResourceUtils.getDrawable(isNightMode ? AppResources.DrawableRes2.progressBackgroundNight : AppResources.DrawableRes2.progressBackground), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] layers = new Drawable[]{progressClip, new ClipDrawable(ResourceUtils.getDrawable(isNightMode ? AppResources.DrawableRes2.progressForegroundNight : AppResources.DrawableRes2.progressForeground), Gravity.LEFT, ClipDrawable.HORIZONTAL)};
        // 10000 is the highest ClipDrawable level, so the background layer is drawn in full; the
        // foreground layer's level is left for the progress value to set.
        progressClip.setLevel(10000);
        LayerDrawable progressDrawable = new LayerDrawable(layers);
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);
        seekbar.setLayoutParams(param);
        seekbar.setProgressDrawable(progressDrawable);
        return seekbar;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clears the selected flag, sets this row as the task's listener so later updates reach
     * onTaskUpdated, then draws the current values.
     */
    public void attachTask(DownloadTask2 task) {
        task.setSelected(false);
        task.setListener(this);
        bindTask(task);
    }

    private void bindTask(DownloadTask2 task) {
        this.task = task;
        titleText.setText(task.getName());

        // Multiplies by 100 and truncates: 0.457 gives 45.
        progressBar.setProgress((int) (task.getProgress() * 100));

        // Each value is divided by 1024 twice, so 1572864 becomes 1.5 and shows with one decimal,
        // such as "1.5MB/s".
        float speedKb = task.getSpeed() / 1024F/1024F;
        float sizeKb = task.getTotalSize() / 1024F/1024F;

        float loadedKb = task.getDownloadedSize() / 1024F/1024F;

        // For example, 5242880 of 10485760 gives "5.0M/10.0M". String.format uses the default
        // locale, so the decimal mark can differ.
        sizeText.setText(String.format("%.1fM/%.1fM", loadedKb, sizeKb));

        DownloadState state = task.getState();
        // Only DOWNLOADING shows the running icon and a speed; every other state shows the stopped
        // icon.
        if(state == DownloadState.DOWNLOADING) {
            stateButton.setState(1);
            statusText.setText(String.format("%.1fMB/s", speedKb));
        }
        else {
            stateButton.setState(2);

            if(state == DownloadState.PAUSE) {
                statusText.setText(AppResources.StringRes.downloadPaused);
            }
            else if(state == DownloadState.FAILED) {
                statusText.setText(AppResources.StringRes.downloadFailed);
            }
            else {
                // Any state other than DOWNLOADING, PAUSE or FAILED falls through to the pending
                // text.
                statusText.setText(AppResources.StringRes.downloadPending);
            }
        }
    }

    @Override
    public void onTaskUpdated(DownloadTask2 task) {
        bindTask(task);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the action icon is wired to this handler; the state button reports through
        // onButtonClick instead.
        if(id == 1000) {
            if(actionListener != null) actionListener.onAction(v, task);
        }
    }

    @Override
    public void onButtonClick(int state, View v) {
        // Passes the button's state value as the first argument, along with the task bound last.
        if(itemClickListener != null) itemClickListener.onItemClick(state, v, task);
    }
}
