/*
 * Stacks the audio panel vertically: a bold marquee title, a subtitle line, an AudioProgressView,
 * an AudioProgressView2 and an AudioControlView. It acts as a hub. setCallback hands one
 * ActionListener to all three child components, bindTrack pushes a track and its saved progress
 * into each, and onEvent forwards every event to each child in a fixed order. reset only drops the
 * callbacks, while release also resets the children and unregisters the control row from the
 * playback manager.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.view.AudioViewBridge;
import com.tencent.mtt.external.audio.view.AudioViewBridge.ActionListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.StringRes;

public class AudioInfoView extends QBLinearLayout implements View.OnClickListener, AudioViewBridge {

    private static final int horizontalPadding = ResourceUtils.dip2px(16);
    private static final int iconSize = ResourceUtils.dip2px(44);
    private static final int smallMargin = ResourceUtils.dip2px(8);
    private static final int tinyMargin = ResourceUtils.dip2px(4);
    private static final int topMargin = ResourceUtils.dip2px(16);
    private static final int controlTopMargin = ResourceUtils.dip2px(24);
    private static final int controlMargin = ResourceUtils.dip2px(12);

    private QBTextView titleView;
    private QBTextView subtitleView;
    private AudioProgressView progressView;
    private AudioProgressView2 controlsView;
    private AudioControlView audioControlView;

    private ActionListener panelCallback;

    private String originalUrl;

    public AudioInfoView(Context context) {
        super(context, false);
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        // The panel is its own click listener, but onClick acts only on id 1, so taps on the panel
        // body do nothing.
        setOnClickListener(this);
        setOrientation(VERTICAL);

        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout.LayoutParams params;
        titleView = new QBTextView(context, false);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = params.rightMargin = horizontalPadding;
        params.topMargin = smallMargin;
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColorId(ToolbarResIds.toolbarIcon01);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon173));
        titleView.setSingleLine(true);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee scrolling runs only while the view is selected, hence setSelected(true); a
        // repeat limit of -1 repeats it without end.
        titleView.setSelected(true);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        addView(titleView, params);


        subtitleView = new QBTextView(context, false);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = tinyMargin;
        params.leftMargin = params.rightMargin = horizontalPadding;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        subtitleView.setLayoutParams(params);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColorId(ToolbarResIds.toolbarIcon03);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Id 1 is what onClick checks, and the subtitle is the only child given that id here.
        subtitleView.setId(1);
        addView(subtitleView);

        progressView = new AudioProgressView(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        params.leftMargin = params.rightMargin = horizontalPadding;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(progressView, params);

        controlsView = new AudioProgressView2(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = controlTopMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(controlsView, params);

        // The play mode is read once, and the control row has no setter for it, so a later mode
        // change does not reach its label or playlist dialog.
        audioControlView = new AudioControlView(context, AudioPlayFacade.getInstance()
                .getPlayer().getPlayMode());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = horizontalPadding;
        params.topMargin = controlMargin;
        addView(audioControlView, params);
        // The baseline is 44 dp plus the app's top offset; the control row sends action 24 while
        // its top edge on screen lies below this y, and 23 otherwise.
        audioControlView.setScrollBaseline(iconSize + AppConfig.getTopOffset());
    }

    private void updateSubtitle(AudioItem item) {
        // The album field is kept as the URL that onClick opens.
        originalUrl = item.album;
        // Type 0 turns the subtitle into a link with a fixed label and a highlight color. Any
        // other type shows the formatted title and removes the listener, so taps no longer reach
        // onClick.
        if (item.type == 0) {
            subtitleView.setText("原网页");
            subtitleView.setTextColorId(ToolbarResIds.toolbarIcon06);
            subtitleView.setOnClickListener(this);
        } else {
            subtitleView.setText(ResourceUtils.formatString(StringRes.subtitleFormat, new Object[]{item.title}));
            subtitleView.setTextColorId(ToolbarResIds.toolbarIcon01);
            subtitleView.setOnClickListener(null);
        }
    }

    private void openOriginalPage(String url) {
        // Action 16 goes to the panel callback first; the URL request is dispatched even when no
        // callback is set.
        if (panelCallback != null) {
            panelCallback.onAction(16, null);
        }
        new UrlRequest(url)
                .setOpenType(1)
                .setFromWhere((byte) 13)
                .dispatch();
    }

    /**
     * Only detaches callbacks; unlike release, the control row stays registered with the playback
     * manager.
     */
    public void reset() {
        panelCallback = null;
        progressView.clearCallback();
        audioControlView.clearCallback();
        controlsView.clearListener();
    }

    /**
     * item.path becomes the title text. The children then take the same item, and
     * AudioProgressView.bindTrack also resets its speed to 1.0.
     */
    public void bindTrack(AudioItem item, long savedProgress) {
        titleView.setText(item.path);
        updateSubtitle(item);

        progressView.bindTrack(item, savedProgress);
        audioControlView.bindTrack(item, savedProgress);
        controlsView.updateProgress(item, savedProgress);
    }

    public void setCallback(ActionListener callback) {
        panelCallback = callback;
        progressView.setCallback(callback);
        audioControlView.setCallback(callback);
        controlsView.setListener(callback);
    }

    public void release() {
        reset();
        progressView.reset();
        audioControlView.release();
        controlsView.reset();
    }

    @Override
    public void onEvent(int event, Object object) {
        // Each event reaches the three children in this order, and several react to the same
        // number; e.g. event 13 shows the loading layer in the image view and updates playState in
        // the control row.
        progressView.onEvent(event, object);
        audioControlView.onEvent(event, object);
        controlsView.onEvent(event, object);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 1) {
            // A null or empty URL is skipped, so a type 0 item without an album does nothing when
            // tapped.
            if (!TextUtils.isEmpty(originalUrl)) {                  // 跳转原网页
                openOriginalPage(originalUrl);
            }
        }
    }
}
