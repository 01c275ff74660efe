/*
 * Stacks a fixed-height header above a supplied content view in a vertical layout. The header is
 * one frame holding a left-aligned back button, which calls the controller's goBack, and a centred
 * title. The content view is added after the header, so it sits below it.
 */
package com.tencent.mtt.video.editor.template.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.video.editor.facemerge.EditorController;

import com.quadevo.facechanger.R;

import android.annotation.SuppressLint;

@SuppressLint("ViewConstructor")
class TemplateTitleBar extends QBLinearLayout {
    /**
     * Converted once, when the class is initialised, using the display density at that time.
     */
    private static final int TITLE_BAR_HEIGHT = ResourceUtils.dip2px(48);
    private final EditorController controller;
    private QBFrameLayout backContainer;
    private QBTextView backButton;
    private QBTextView titleView;
    TemplateTitleBar(Context context, EditorController controller, ViewGroup view) {
        super(context, false);
        setOrientation(LinearLayout.VERTICAL);
        this.controller = controller;
        initViews(context);
        // MATCH_PARENT height lets the content take the space left under the 48 dp header.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only clicks on the button text trigger goBack, not clicks on the rest of the header.
     */
    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
    }

    private void initViews(Context context) {
        backContainer = new QBFrameLayout(context, false);
        backContainer.setBackgroundIds(0, ToolbarResIds.toolbarIcon05);
        backContainer.setSkinEnabled(true);
        // The header fills the width at TITLE_BAR_HEIGHT; the title and back button overlap in
        // this one frame.
        addView(backContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TITLE_BAR_HEIGHT));
        backButton = new QBTextView(context, false);
        backButton.setTextColorIds(ToolbarResIds.toolbarIcon01, R.color.back_text_color);
        backButton.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon166));
        backButton.setGravity(Gravity.CENTER);
        backButton.setText("返回");
        backButton.setMaskEnabled(true);
        // Must follow the creation of backButton above, which it dereferences.
        bindBackButton();
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred vertically, so the back button stays at the left edge with a 20 dp
        // margin while the title is centred across the whole header.
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backParams.leftMargin = ResourceUtils.dip2px(20);
        backContainer.addView(backButton, backParams);
        titleView = new QBTextView(context, false);
        titleView.setTextColorId(ToolbarResIds.toolbarIcon01);
        titleView.setFontSize(ResourceUtils.dip2px(20));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("本地换脸模板");
        titleView.setMaskEnabled(true);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred in both axes of the full-width frame, so the title stays centred regardless of
        // the back button's width.
        titleParams.gravity = Gravity.CENTER;
        backContainer.addView(titleView, titleParams);
    }
}
