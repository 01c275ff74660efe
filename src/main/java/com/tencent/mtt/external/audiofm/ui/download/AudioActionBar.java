/*
 * A toolbar built on AudioBaseBar whose colours depend on a mode given to the constructor. The
 * constructor stores the mode and then runs initLayout, which takes resource ids from getBgRes,
 * getIconRes and getItemHeight to style the left, centre and right buttons. When the base class
 * reports a tab change, the right button switches to a share, search or setting icon and takes a
 * matching view id, so click handling can tell the three actions apart. switchSkin reloads the
 * tint colour so a theme change takes effect.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.quadevo.facechanger.AppResources;

public class AudioActionBar extends AudioBaseBar {

    /**
     * Selects the resource set. Modes 1 and 3 have their own background ids, and other values fall
     * back to a background of 0. The field starts at 1, but the constructor overwrites it with
     * barMode before initLayout reads it.
     */
    protected int mode = 1;
    private Paint tintPaint = null;

    public AudioActionBar(Context context,
            View.OnClickListener itemClickListener,
            AudioBaseBar.OnBarActionListener barActionListener, int barMode) {
        super(context, itemClickListener, barActionListener);
        mode = barMode;
        // Runs after mode is assigned, because every resource getter called inside initLayout
        // switches on mode.
        initLayout();
    }

    private void initLayout() {
        setBackgroundColorIds(0, getBgRes());

        final int iconRes = getIconRes();
        final int itemHeight = getItemHeight();

        // The left and right buttons get both the icon colour and the item height, while the
        // centre button gets only the colour and its image is set with zeros below.
        leftButton.setIconColors(iconRes, itemHeight);
        centerButton.setIconColor(iconRes);
        rightButton.setIconColors(iconRes, itemHeight);

        leftButton.setImage(IconLabelView.leftIcon, iconRes, 0, itemHeight);
        centerButton.setImage(IconLabelView.centerIcon, 0, 0, 0);
        rightButton.setImage(IconLabelView.rightIcon, iconRes, 0, itemHeight);

        // The paint stores a resolved colour value, not a resource id, so switchSkin has to set it
        // again.
        tintPaint = new Paint();
        tintPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes.actionBarTint));
    }

    @Override
    public int getIconRes() {
        // Example: mode 1 returns textPrimary, mode 3 returns actionBarIconColor, and mode 2 keeps
        // the initial actionBarIconColor, so only mode 1 yields a different id.
        int iconRes = AppResources.ColorRes.actionBarIconColor;
        switch (mode) {
            case 1:
                iconRes = ToolbarResIds.textPrimary;
                break;
            case 3:
                iconRes = AppResources.ColorRes.actionBarIconColor;
                break;
            default:
                break;
        }
        return iconRes;
    }

    @Override
    protected void onTabChanged(String tabTag) {
        // The base handling runs first. tabTag must not be null, since equalsIgnoreCase is called
        // on it, and a tag other than share, search or setting leaves the right button unchanged.
        super.onTabChanged(tabTag);

        if (tabTag.equalsIgnoreCase("share")) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.changeImage(IconLabelView.shareIcon, getIconRes(), 0, getItemHeight());
            // The id changes together with the icon so that a click handler reading the view id
            // sees which action the button now stands for.
            rightButton.setId(IconLabelView.shareId);
            rightButton.setEnabled(true);
        } else if (tabTag.equalsIgnoreCase("search")) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.changeImage(IconLabelView.searchIcon, getIconRes(), 0, getItemHeight());
            rightButton.setId(IconLabelView.searchId);
            rightButton.setEnabled(true);
            invalidate();
        } else if (tabTag.equalsIgnoreCase("setting")) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.changeImage(IconLabelView.settingIcon, getIconRes(), 0, getItemHeight());
            rightButton.setId(IconLabelView.settingId);
            rightButton.setEnabled(true);
            invalidate();
        }
    }

    @Override
    public int getItemHeight() {
        // Both branches pick the same id, so the result does not depend on mode.
        int h = 0;
        switch (mode) {
            case 1:
                h = AppResources.ColorRes.actionBarItemColor;
                break;
            default:
                h = AppResources.ColorRes.actionBarItemColor;
                break;
        }
        return h;
    }

    // Always reports no pending action.
    @Override
    protected boolean hasPendingAction() {
        if (!TextUtils.isEmpty(pendingUrl)
                && BrowserWindowManager.getInstance().getCurrentPage() != null) {
        }
        return false;
    }

    public int getBgRes() {
        // Returns 0 for any mode other than 1 or 3, and initLayout passes that value as the second
        // argument of setBackgroundColorIds.
        int bgRes = 0;
        switch (mode) {
            case 1:
                bgRes = AppResources.ColorRes.actionBarBackground;
                break;
            case 3:
                bgRes = AppResources.ColorRes.actionBarBackgroundAlt;
                break;
            default:
                break;
        }
        return bgRes;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
        // Runs after the base skin switch so the tint follows the newly active theme colours.
        tintPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes.actionBarTint));
    }
}
