package com.tencent.mtt.external.audiofm.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.ui.content.AudioFmPlayerView;
import com.tencent.mtt.external.audiofm.ui.widget.AudioBarDimens;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import app.regions.ToolbarResIds;

/**
 * The top bar of the FM pages: a left button (usually back), the title in the middle (with a keyword line under
 * it) and a right button. What the bar shows comes from its {@link OnBarActionListener}; taps on the buttons go to
 * the click listener with the button ids given there.
 */
public class AudioBaseBar extends QBFrameLayout implements View.OnClickListener {
    /** What the bar shows: the title, the left button (id and icon, under either name pair), the right button. */
    public static class OnBarActionListener {
        public String title;
        public int leftButtonId;
        public int leftIconId;
        /** The left button's id and icon under their other names. */
        public int buttonId;
        public int iconId;
        public String rightText;
        public int rightButtonId;
    }

    /** A button of the bar: an icon, a label, or both. */
    public static class BarButton extends QBImageTextView {
        private int colorId;
        private int pressedColorId;

        public BarButton(Context context) {
            super(context, IMAGE_LEFT);
            setGravity(Gravity.CENTER);
        }

        /** The icon's tint, and its tint while pressed (0: the same). */
        public void setIconColors(int colorId, int pressedColorId) {
            this.colorId = colorId;
            this.pressedColorId = pressedColorId;
        }

        public void setIconColor(int colorId) {
            setIconColors(colorId, 0);
        }

        /**
         * Shows the icon (0 for none) tinted with the colour (0 for the button's own) and, pressed, with the pressed
         * colour (0 for the button's own, else the tint); the disabled colour is not told apart.
         */
        public void setImage(int iconId, int colorId, int disabledColorId, int pressedColorId) {
            if (iconId != 0) {
                int tint = colorId != 0 ? colorId : this.colorId;
                int pressed = pressedColorId != 0 ? pressedColorId : this.pressedColorId;
                setImageIds(iconId, tint, iconId, pressed != 0 ? pressed : tint);
            }
        }

        public void changeImage(int iconId, int colorId, int disabledColorId, int pressedColorId) {
            setImage(iconId, colorId, disabledColorId, pressedColorId);
        }
    }

    /** The title line. */
    public static class TitleView extends QBTextView {
        public TitleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    protected final View.OnClickListener clickListener;
    public final BarButton leftButton;
    public final BarButton centerButton;
    public final BarButton rightButton;
    public final TitleView titleView;
    public final QBTextView keywordView;
    /** The address a tap on the bar opens once it may (see {@link #hasPendingAction}). */
    public String pendingUrl;
    /** The address of the page the bar belongs to. */
    public String targetUrl;

    public AudioBaseBar(Context context, View.OnClickListener clickListener, OnBarActionListener params) {
        super(context);
        this.clickListener = clickListener;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AudioBarDimens.BAR_HEIGHT));
        int side = AudioBarDimens.BAR_HEIGHT;

        leftButton = new BarButton(context);
        int leftId = params.leftButtonId != 0 ? params.leftButtonId : params.buttonId;
        int leftIcon = params.leftIconId != 0 ? params.leftIconId : params.iconId;
        leftButton.setId(leftId);
        leftButton.setImage(leftIcon, getIconRes(), 0, 0);
        leftButton.setVisibility(leftId != 0 || leftIcon != 0 ? VISIBLE : GONE);
        leftButton.setOnClickListener(this);
        addView(leftButton, new FrameLayout.LayoutParams(side, side, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        centerButton = new BarButton(context);
        centerButton.setVisibility(GONE);
        centerButton.setOnClickListener(this);
        addView(centerButton, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        titleView = new TitleView(context);
        titleView.setTextColorId(ToolbarResIds.textPrimary);
        titleView.setText(params.title == null ? "" : params.title);
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        tlp.leftMargin = tlp.rightMargin = side;
        addView(titleView, tlp);

        keywordView = new QBTextView(context);
        keywordView.setTextColorId(ToolbarResIds.textSecondary);
        keywordView.setVisibility(GONE);
        FrameLayout.LayoutParams klp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(keywordView, klp);

        rightButton = new BarButton(context);
        rightButton.setId(params.rightButtonId);
        if (!TextUtils.isEmpty(params.rightText)) {
            rightButton.setText(params.rightText);
            rightButton.setTextColorId(ToolbarResIds.textPrimary);
        }
        rightButton.setVisibility(params.rightButtonId != 0 || !TextUtils.isEmpty(params.rightText) ? VISIBLE : GONE);
        rightButton.setOnClickListener(this);
        int pad = ResourceUtils.dip2px(12);
        rightButton.setPadding(pad, 0, pad, 0);
        addView(rightButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, side, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** The colour id of the bar's icons. */
    public int getIconRes() {
        return ToolbarResIds.textPrimary;
    }

    /** The colour id of the bar's icons while pressed (0: their own colour). */
    public int getItemHeight() {
        return 0;
    }

    /** The page shown in the bar's page changed to the one of the given kind ("share", "search", ...). */
    protected void onTabChanged(String tabTag) {
    }

    /** Whether a tap is waiting for {@link #pendingUrl} to be opened. */
    protected boolean hasPendingAction() {
        return !TextUtils.isEmpty(pendingUrl);
    }

    /** The bar follows the web page of the controller: its address becomes the bar's {@link #targetUrl}. */
    public void attachController(AudioFmPlayerView.PlayerController controller) {
        controller.setBar(this);
    }

    /** A load of the page failed: the reason's description shows under the title. */
    public void onLoadFailed(int reason, String description, String url) {
        keywordView.setText(description);
        keywordView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
