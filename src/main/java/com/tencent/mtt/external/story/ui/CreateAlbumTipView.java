/*
 * Shows a vertical column with an optional tip bubble above a button, both right-aligned. A stored
 * preference, true by default, decides whether the tip appears. The first tap on the button writes
 * the preference false and hides the bubble, so the tip shows only until the user taps once.
 * initViews must run before setViewVisible, because that method uses the button initViews creates.
 * The owner learns of taps through the listener given to setClickListener.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/**
 * 创建相册的tip，right
 */
public class CreateAlbumTipView  extends QBLinearLayout {
    private QBLinearLayout tipLayout;
    private QBTextView tipText;
    private QBImageView closeButton;
    private View.OnClickListener clickListener;
    /**
     * Read once for each instance. After that it changes only in this view's own button handler,
     * which keeps the field and the stored value in step.
     */
    private boolean showTip =
            AppPreferences.getInstance().getBoolean("key_story_show_create_album_tip", true);

    public CreateAlbumTipView(Context context) {
        super(context);
    }

    /**
     * Does nothing when the tip is turned off and leaves tipLayout null. Each later use checks for
     * null or builds the tip first.
     */
    private void initTip(){
        if (showTip) {
            tipLayout = new QBLinearLayout(getContext());
            tipLayout.setBackgroundNormalIds(AppResources.drawable.createAlbumTipBg, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(0,0,ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon13),0);

            int padding = ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon11);
            // The tip is added before the button, so it sits above the button in the vertical
            // column.
            addView(tipLayout, layoutParams);

            tipText = new QBTextView(getContext());
            LinearLayout.LayoutParams text_lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            text_lp.setMargins(padding,padding,padding,padding);
            tipText.setText(ResourceUtils.getString(AppResources.string.createAlbumTip));
            tipLayout.addView(tipText, text_lp);
        }
    }

    private void initCloseButton(){
        closeButton = new QBImageView(getContext());
        closeButton.setImageMaskEnabled(true);
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        closeButton.setImageNormalIds(AppResources.drawable.createAlbumButton,0);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(0, 0,
                ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon25),
                ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon27));
        addView(closeButton, layoutParams);
        // The external listener runs on every tap, before the one-time step that stores false,
        // clears the flag and hides the tip. Later taps skip that step.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null){
                    clickListener.onClick(view);
                }
                if (showTip) {
                    AppPreferences.getInstance().setBoolean("key_story_show_create_album_tip", false);
                    showTip = false;
                    if (tipLayout != null) {
                        tipLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void initViews(){
        setOrientation(LinearLayout.VERTICAL);
        initTip();
        initCloseButton();
    }

    public void setClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    /**
     * True hides the whole view and stops the button from taking clicks. False restores both.
     */
    public void setViewVisible(boolean alwaysHide){
        if (alwaysHide) {
            setVisibility(GONE);
            closeButton.setClickable(false);
        }
        else{
            setVisibility(View.VISIBLE);
            closeButton.setClickable(true);
        }
    }

    /**
     * Even when asked to show, the tip stays hidden once it has been dismissed. If it was never
     * built because initViews had not run, it is built here and added at the end of the column.
     */
    public void setTipVisible(boolean show){
        if (show) {
            if (showTip) {
                if (tipLayout == null) {
                    initTip();
                }
                tipLayout.setVisibility(VISIBLE);
            }
            else{
                if (tipLayout != null) {
                    tipLayout.setVisibility(GONE);
                }
            }
        }
        else{
            if (tipLayout != null) {
                tipLayout.setVisibility(GONE);
            }
        }
    }
}
