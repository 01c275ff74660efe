/*
 * A bar with a tab switcher on the left, a centred title and a clickable action text on the right,
 * with a thin divider line painted over the top edge. Clicks from both sides go to one
 * OnItemClickListener. Tab presses arrive through onButtonClick with id 1024 and the tab index,
 * and action presses arrive through onClick with id 1025 and position -1. Callers fill in tabs,
 * title and action text after construction, and setTabs and setActionText also apply a shared text
 * style whose colours depend on a style code.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.ui.widget.ActionBarButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class AudioControlBar extends QBRelativeLayout implements View.OnClickListener, ActionBarButton.ActionBarListener {
    /**
     * which is the id of the part that was clicked (1024 for the tabs, 1025 for the action text),
     * and position is the tab index, or -1 for the action.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View v, int which, int position);
    }

    private ActionBarButton tabView;
    private QBTextView titleView;
    private QBTextView actionView;
    private int dividerHeight;
    private Paint dividerPaint;
    /**
     * May stay null. Both click paths check it before calling, so clicks before
     * setOnItemClickListener are dropped.
     */
    private OnItemClickListener listener;

    public AudioControlBar(Context context) {
        super(context, false);
        initViews(context);
    }

    private void initViews(Context context) {
        // A raw pixel height for the top divider drawn in dispatchDraw. It is not scaled by screen
        // density.
        dividerHeight = 2;
        this.setBackgroundColorIds(0, ToolbarResIds.barBackground);
        dividerPaint = new Paint();
        dividerPaint.setColor(ResourceUtils.getColor(ToolbarResIds.dividerColor));
        int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        setPadding(padding, 0, padding, 0);

        tabView = new ActionBarButton(context);
        tabView.setActionBarListener(this);
        // This id is the same value passed as which in onButtonClick.
        tabView.setId(1024);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(tabView, params);

        titleView = new QBTextView(context, false);
        titleView.setFontSize(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.barTitleTextSize));
        titleView.setTextColorId(ToolbarResIds.textSecondary);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred against the whole bar rather than the gap between the tab and action views, so
        // the title stays in the middle however wide those are.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView, params);

        actionView = new QBTextView(context, false);
        actionView.setId(1025);
        actionView.setOnClickListener(this);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(actionView, params);
    }

    private void styleText(QBTextView view, int style) {
        // Font size is 16 dp converted to pixels.
        view.setFontSize(ResourceUtils.dip2px(16));
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        int normalColor = ToolbarResIds.textNormal;
        int pressedColor = ToolbarResIds.textHighlight;
        // Style 1 uses textHighlight for both normal and pressed text, style 2 uses
        // textHighlightAlt for both, and any other value keeps textNormal for normal and
        // textHighlight for pressed.
        if (style == 1) {
            normalColor = pressedColor = ToolbarResIds.textHighlight;
        } else if (style == 2) {
            normalColor = pressedColor = ToolbarResIds.textHighlightAlt;
        }
        view.setTextColorStates(normalColor, pressedColor, 0, 128);
    }

    public void setSelectedTab(int which) {
        tabView.selectTab(which);
    }

    @Override
    public void onButtonClick(int which, View view) {
        if (listener != null) {
            listener.onItemClick(view, 1024, which);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setActionText(String text, int style) {
        actionView.setText(text);
        styleText(actionView, style);
    }

    public void setActionEnabled(boolean enabled) {
        actionView.setEnabled(enabled);
    }

    public void setTabs(int[] ids, String[] titles, int style) {
        int count = ids.length;
        // ids and titles are read at the same index, so titles must have at least ids.length
        // entries or the loop throws ArrayIndexOutOfBoundsException. Nothing here removes tabs
        // added by earlier calls.
        for (int i = 0; i < count; ++i) {
            tabView.addTab(ids[i], titles[i], 0, 0);
        }
        // The style applies to the tab view's shared text view once, after all tabs are added.
        styleText(tabView.textView, style);
    }

    public void setTabsEnabled(boolean enabled) {
        tabView.setEnabled(enabled);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the divider lies on top of the children, covering the full width
        // from y 0 down to dividerHeight.
        canvas.drawRect(0, 0, getWidth(), dividerHeight, dividerPaint);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // -1 marks that no tab position applies to an action click.
            listener.onItemClick(view, 1025, -1);
        }
    }
}
