/*
 * Builds a horizontal bar of three buttons, with an option button placed first when
 * StoryConfig.optionButtonEnabled is set. All buttons share the same icon size, tint, text size,
 * spacing and padding; only the icon and label differ. A tap calls the matching ActionListener
 * method, if a listener is still attached, and then reports a stat event. Each button also reports
 * its own event when it is created. clearListener detaches the listener, so later taps only
 * report.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.story.model.StoryConfig;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

public class StoryActionBar extends QBLinearLayout {
    /**
     * Can be null, either from the constructor or after clearListener, and every click handler
     * checks it.
     */
    private ActionListener listener;

    protected IconTextButton optionButton;
    protected IconTextButton firstButton;
    protected IconTextButton secondButton;
    protected IconTextButton thirdButton;

    /**
     * Callbacks for the four buttons. onOptionClick can only fire when the option button was
     * created.
     */
    public interface ActionListener {
        void onOptionClick();

        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

    /**
     * Builds every button right away, so the bar is complete once it is constructed.
     */
    public StoryActionBar(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
        initButtons();
    }

    /**
     * Buttons are added left to right in creation order: option (when enabled), first, second,
     * third. Each has width 0 and weight 1, so the row is split evenly: quarters with four
     * buttons, thirds with three, after the outer margins.
     */
    public void initButtons() {
        setOrientation(HORIZONTAL);
        if (StoryConfig.optionButtonEnabled) {
            optionButton = new IconTextButton(getContext(), 3);
            optionButton.setIcon(ResourceUtils.getDrawable(AppResources.drawable.storyActionOption));
            // The icon is square, with the same dimension for width and height. Every button below
            // repeats these sizes so the buttons line up.
            optionButton.setIconSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
            optionButton.setIconIds(AppResources.drawable.storyActionOption, ToolbarResIds.toolbarIcon05, 0, AppResources.color.storyActionIconTint);
            optionButton.setTextColorIds(ToolbarResIds.toolbarIcon05);
            optionButton.setText(ResourceUtils.getString(AppResources.string.storyActionOptionText));
            optionButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
            optionButton.setSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02));
            optionButton.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Only the leftmost button carries the outer left margin, and here that is the option
            // button.
            params.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25);
            addView(optionButton, params);
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionClick();
                    }
                    // Reported even when no listener is attached.
                    StatReporter.report("BMSY148");
                }
            });
            // Creation event, sent once for this button each time initButtons runs.
            StatReporter.report("BMSY147");
        }
        firstButton = new IconTextButton(getContext(), 3);
        firstButton.setIcon(ResourceUtils.getDrawable(AppResources.drawable.storyActionFirst));
        firstButton.setIconSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
        firstButton.setIconIds(AppResources.drawable.storyActionFirst, ToolbarResIds.toolbarIcon05, 0, AppResources.color.storyActionIconTint);
        firstButton.setTextColorIds(ToolbarResIds.toolbarIcon05);
        firstButton.setText(ResourceUtils.getString(AppResources.string.storyActionFirstText));
        firstButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
        firstButton.setSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02));
        firstButton.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Without the option button, the first button is leftmost and takes the outer left margin
        // instead.
        if (!StoryConfig.optionButtonEnabled) {
            params.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25);
        }
        addView(firstButton, params);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstClick();
                }
                // Tap event for this button, separate from its creation event.
                StatReporter.report("BMSY85");
            }
        });
        StatReporter.report("BMSY84");

        secondButton = new IconTextButton(getContext(), 3);
        secondButton.setIcon(ResourceUtils.getDrawable(AppResources.drawable.storyActionSecond));

        secondButton.setIconSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
        secondButton.setIconIds(AppResources.drawable.storyActionSecond, ToolbarResIds.toolbarIcon05, 0, AppResources.color.storyActionIconTint);
        secondButton.setTextColorIds(ToolbarResIds.toolbarIcon05);
        secondButton.setText(ResourceUtils.getString(AppResources.string.storyActionSecondText));
        secondButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
        secondButton.setSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02));
        secondButton.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), 0);
        // A new LayoutParams object, so the left margin that may be set on the first button's
        // params does not carry over.
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        addView(secondButton, params);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondClick();
                }
                StatReporter.report("BMSY87");
            }
        });
        StatReporter.report("BMSY86");
        thirdButton = new IconTextButton(getContext(), 3);
        thirdButton.setIcon(ResourceUtils.getDrawable(AppResources.drawable.storyActionThird));
        thirdButton.setIconSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
        thirdButton.setIconIds(AppResources.drawable.storyActionThird, ToolbarResIds.toolbarIcon05, 0, AppResources.color.storyActionIconTint);
        thirdButton.setTextColorIds(ToolbarResIds.toolbarIcon05);
        thirdButton.setText(ResourceUtils.getString(AppResources.string.storyActionThirdText));
        thirdButton.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon12));
        thirdButton.setSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02));
        thirdButton.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13), 0);
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // The rightmost button takes the outer right margin, matching the left one.
        params.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25);
        addView(thirdButton, params);
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThirdClick();
                }
                StatReporter.report("BMSY90");
            }
        });
        StatReporter.report("BMSY89");
    }

    /**
     * Handlers keep working after this. They skip the callback but still send their stat events.
     */
    public void clearListener() {
        this.listener = null;
    }
}
