/*
 * Builds a title bar with back, close, share and more buttons around a single-line, centred title,
 * and recolours it from style strings. The constructor creates the children, gives all four
 * buttons the one click listener it receives, and adds each child with one of the public Params
 * fields. applyStyle turns colour strings into a title colour, a background colour and matching
 * icon tints, then hands the two colours to animateColors. The titleColor and backgroundColor
 * fields hold the colours last applied, and each fade starts from them.
 */
package com.tencent.mtt.external.weapp.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.regions.MenuResIds;
import app.regions.SettingResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.weapp.WeAppColors;
import com.tencent.mtt.lightwindow.LightWindowConfig;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.binding.BindingLayout;
import com.quadevo.facechanger.AppResources;

public class WeAppTitleBar extends BindingLayout
{
    public static final int titleBarHeight = ResourceUtils.dip2px(40);
    /**
     * Shared by all four buttons, so the view passed to it, identified by the ids from setViewIds,
     * is the only way to tell which button was pressed.
     */
    private OnClickListener clickListener;

    private LightWindowConfig lightWindowConfig;

    public QBImageView backButton;
    public QBImageView closeButton;
    public QBTextView titleView;
    public QBImageView shareButton;
    public QBImageView moreButton;

    public Params backIconParams;
    public Params closeIconParams;
    public Params titleParams;
    public Params shareIconParams;
    public Params moreIconParams;

    /**
     * Colours last applied to the title text and the background. animateColors compares its
     * targets against them and starts each fade from them, and every tick overwrites them, so a
     * later fade continues from the colour currently on screen.
     */
    private int titleColor;
    private int backgroundColor;
    private Handler mainHandler;

    public WeAppTitleBar(Context context, OnClickListener listener)
    {
        super(context);
        BindingLayout.bind(context, this, "com.tencent.mtt.external.weapp");

        clickListener = listener;
        lightWindowConfig = new LightWindowConfig();

        titleColor = ResourceUtils.getResources().getColor(AppResources.ColorRes2.titleTextDefault);
        backgroundColor = Color.WHITE;

        // The height comes from LightWindowConfig rather than from titleBarHeight. The background
        // starts white to match the initial backgroundColor that animateColors compares against.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lightWindowConfig.getTitleBarHeight()));
        setBackgroundColor(Color.WHITE);

        // A single padding value, taken from the menuIcon09 dimension, is shared by all four icon
        // buttons.
        final int padding = ResourceUtils.getResources().getDimensionPixelOffset(MenuResIds.menuIcon09);

        backButton = new QBImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setImageTinted(SettingResIds.settingIcon30, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setOnClickListener(clickListener);

        closeButton = new QBImageView(context);
        closeButton.setImageTinted(SettingResIds.settingIcon07, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
        closeButton.setPadding(padding, padding, padding, padding);
        // The close button starts INVISIBLE, which keeps its space in the layout; setCloseVisible
        // switches it.
        closeButton.setVisibility(INVISIBLE);
        closeButton.setOnClickListener(clickListener);

        titleView = new QBTextView(context);
        titleView.setTextColor(titleColor);
        titleView.setTextSizePx(ResourceUtils.getResources().getDimensionPixelSize(MenuResIds.menuIcon174));
        titleView.setGravity(Gravity.CENTER);
        // Long titles stay on one line and are cut with an ellipsis at the end.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        shareButton = new QBImageView(context);
        shareButton.setImageTinted(AppResources.DrawableRes2.shareIcon, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
        shareButton.setPadding(padding, padding, padding, padding);
        shareButton.setOnClickListener(clickListener);

        moreButton = new QBImageView(context);
        moreButton.setImageTinted(SettingResIds.settingIcon72, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
        moreButton.setPadding(padding, padding, padding, padding);
        moreButton.setOnClickListener(clickListener);

        addView(backButton, backIconParams);
        addView(closeButton, closeIconParams);
        addView(titleView, titleParams);
        addView(shareButton, shareIconParams);
        addView(moreButton, moreIconParams);

        titleView.setText("");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true for dark colours. lum is one minus the weighted brightness, so it reaches 0.5
     * when 0.299R + 0.587G + 0.114B is at most 127.5. Black gives 1 (true), white gives 0 (false),
     * and grey (128,128,128) gives about 0.498 (false).
     */
    private boolean isLightColor(int color)
    {
        double lum = 1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        return lum >= 0.5;
    }

    public void onShown()
    {
    }

    public void onHidden()
    {
    }

    /**
     * Starts up to two independent 1000 ms ARGB fades, one for the title text and one for the
     * background. A target equal to the current colour starts no animator, so repeated calls with
     * unchanged colours do nothing.
     */
    public void animateColors(int toTitleColor, int toBackgroundColor)
    {
        if (titleColor != toTitleColor)
        {
            ValueAnimator titleColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), titleColor, toTitleColor);
            titleColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int value = (Integer) animation.getAnimatedValue();
                    titleView.setTextColor(value);
                    titleColor = value;
                }
            });

            titleColorAnimator.setDuration(1000L);
            titleColorAnimator.start();
        }

        if (backgroundColor != toBackgroundColor)
        {
            ValueAnimator bkgdColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, toBackgroundColor);
            bkgdColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    final int value = (Integer) animation.getAnimatedValue();
                    setBackgroundColor(value);
                    backgroundColor = value;
                }
            });

            bkgdColorAnimator.setDuration(1000L);
            bkgdColorAnimator.start();
        }
    }

    /**
     * Because the four buttons share one listener, these ids are what distinguish their clicks;
     * the title view gets no id here.
     */
    public void setViewIds(int back, int close, int share, int more)
    {
        backButton.setId(back);
        closeButton.setId(close);
        shareButton.setId(share);
        moreButton.setId(more);
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    /**
     * Empty or null arguments keep the current colour and icon tints. A title string starting with
     * '#' is parsed, and the icons are tinted dark or light by isLightColor. 'light' or 'white'
     * selects the light palette, and any other string, such as 'black', resets to the default
     * title colour with dark icons. Every branch gives the back button settingIcon32 rather than
     * the constructor's settingIcon30.
     */
    public void applyStyle(String toTitleColor, String toBackgroundColor)
    {
        int newTitleColor = titleColor;

        if (!TextUtils.isEmpty(toTitleColor))
        {
            // The default is set first, so a '#' string that fails to parse, or any unrecognised
            // keyword, ends on titleTextDefault.
            newTitleColor = ResourceUtils.getResources().getColor(AppResources.ColorRes2.titleTextDefault);
            if (!TextUtils.isEmpty(toTitleColor) && toTitleColor.startsWith("#"))
            {
                try
                {
                    // Any exception from normalizing or parsing is swallowed, which leaves the
                    // default colour; the choice of tint below is then made from that default.
                    newTitleColor = Color.parseColor(WeAppColors.normalizeColor(toTitleColor));
                } catch (Exception ex)
                {
                }
                // A dark title colour, which isLightColor reports as true, gets dark icon tints:
                // '#000000' gives lum 1 and dark icons, while '#ffffff' gives light ones.
                if (isLightColor(newTitleColor))
                {
                    backButton.setImageTinted(SettingResIds.settingIcon32, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                    closeButton.setImageTinted(SettingResIds.settingIcon07, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                    shareButton.setImageTinted(AppResources.DrawableRes2.shareIcon, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                    moreButton.setImageTinted(SettingResIds.settingIcon72, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                } else
                {
                    backButton.setImageTinted(SettingResIds.settingIcon32, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                    closeButton.setImageTinted(SettingResIds.settingIcon07, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                    shareButton.setImageTinted(AppResources.DrawableRes2.shareIcon, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                    moreButton.setImageTinted(SettingResIds.settingIcon72, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                }
            } else if ("light".equals(toTitleColor) || "white".equals(toTitleColor))
            {
                newTitleColor = ResourceUtils.getResources().getColor(AppResources.ColorRes2.iconLightNormal);
                backButton.setImageTinted(SettingResIds.settingIcon32, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                closeButton.setImageTinted(SettingResIds.settingIcon07, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                shareButton.setImageTinted(AppResources.DrawableRes2.shareIcon, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
                moreButton.setImageTinted(SettingResIds.settingIcon72, AppResources.ColorRes2.iconLightNormal, 0, AppResources.ColorRes2.iconLightPressed);
            } else
            {
                backButton.setImageTinted(SettingResIds.settingIcon32, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                closeButton.setImageTinted(SettingResIds.settingIcon07, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                shareButton.setImageTinted(AppResources.DrawableRes2.shareIcon, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
                moreButton.setImageTinted(SettingResIds.settingIcon72, AppResources.ColorRes2.iconDarkNormal, 0, AppResources.ColorRes2.iconDarkPressed);
            }
        }

        int newBackgroundColor = backgroundColor;

        if (!TextUtils.isEmpty(toBackgroundColor))
        {
            // White is the fallback when the background string is non-empty but fails to normalize
            // or parse.
            newBackgroundColor = Color.WHITE;
            try
            {
                newBackgroundColor = Color.parseColor(WeAppColors.normalizeColor(toBackgroundColor));
            } catch (Exception ex)
            {
            }
        }

        // Both colours go to animateColors even when only one has changed; the unchanged one is
        // skipped there.
        animateColors(newTitleColor, newBackgroundColor);
    }

    /**
     * INVISIBLE rather than GONE keeps the close button's space reserved while it is hidden.
     */
    public void setCloseVisible(boolean visible)
    {
        if (visible)
            closeButton.setVisibility(VISIBLE);
        else
            closeButton.setVisibility(INVISIBLE);
    }
}
